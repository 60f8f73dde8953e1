/*
 * A coroutine body that gates the loading of earlier chat items behind a network check and a
 * permission check. invoke builds a fresh instance through create and runs invokeSuspend once with
 * Unit. The body never suspends and returns Unit on every path.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

/* compiled from: ChattingViewModel.kt */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$loadEarlierDataOnRefresh$1", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadEarlierDataOnRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    // Runs the refresh's precondition checks for ChattingViewModel and then starts
    // LoadEarlierDataCoroutine with the captured dataList; create copies both captures into a fresh
    // instance per continuation.
    public final List<ChatItem> dataList;
    public final ChattingViewModel viewModel;

    public LoadEarlierDataOnRefresh(ChattingViewModel chattingViewModel, List<? extends ChatItem> list, Continuation<? super LoadEarlierDataOnRefresh> continuation) {
        // The 2 is the lambda's arity, matching Function2's scope and continuation arguments.
        super(2, (Continuation) continuation);
        this.viewModel = chattingViewModel;
        this.dataList = (List<ChatItem>) list;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((LoadEarlierDataOnRefresh) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // unnamed.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadEarlierDataOnRefresh(this.viewModel, this.dataList, continuation);
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed value carries a failure, it is rethrown here before any work starts.
        ResultKt.throwOnFailure(obj);
        ChattingViewModel chattingViewModel = this.viewModel;
        Context application = chattingViewModel.getApplication();
        boolean z = chattingViewModel.hasSenderExt();
        MutableLiveData sendingStatus = chattingViewModel.sendingStatus;
        MutableLiveData toastMessage = chattingViewModel.toastMessage;
        // The network check runs only when hasSenderExt() is true. Each rejection posts a toast
        // and false to sendingStatus through postValue, which is usable off the main thread, and
        // returns without launching the load.
        if (z && !NetworkUtils.showNetworkExceptionIfNeeded(application, false)) {
            toastMessage.postValue(application.getString(R.string.net_invalid_try_again));
            sendingStatus.postValue(Boolean.FALSE);
            return Unit.INSTANCE;
        }
        chattingViewModel.appPreferences.getClass();
        // The permission check runs after the network check, so an offline user sees the network
        // message first.
        if (!AppPreferences.isGetChatHistoryOn()) {
            toastMessage.postValue(application.getString(R.string.operation_no_permission));
            sendingStatus.postValue(Boolean.FALSE);
            return Unit.INSTANCE;
        }
        List<ChatItem> dataList = this.dataList;
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        // The actual load runs in a separate coroutine on the view model's scope, so this body
        // returns right away.
        CoroutineLauncher.launch(NetworkUtils.getViewModelScope(chattingViewModel), null, new LoadEarlierDataCoroutine(chattingViewModel, dataList, null), 3);
        return Unit.INSTANCE;
    }
}
