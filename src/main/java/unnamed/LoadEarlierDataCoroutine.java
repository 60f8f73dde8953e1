/*
 * Coroutine body that starts loading chat items older than those in earlierItems for viewModel. In
 * remote search, it takes the first real message's id, skipping a leading header, and launches the
 * remote loader. Otherwise, if the chat-history preference is on, it launches the local loader
 * with the first item's time and the first qualifying message id; if the preference is off, it
 * posts a permission toast. Each path that ends here without launching a loader posts false to
 * sendingStatus.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$loadEarlierData$1", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadEarlierDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List<ChatItem> earlierItems;
    public final ChattingViewModel viewModel;

    public LoadEarlierDataCoroutine(ChattingViewModel viewModel, List<? extends ChatItem> list, Continuation<Object> continuation2) {
        super(2, continuation2);
        this.viewModel = viewModel;
        this.earlierItems = (List<ChatItem>) list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create makes a fresh instance holding the same viewModel and list, which is then run at
        // once with Unit.
        return ((LoadEarlierDataCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LoadEarlierDataCoroutine(viewModel, earlierItems, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        ChattingViewModel chattingViewModel = viewModel;
        boolean isRemoteSearch = chattingViewModel.isRemoteSearch();
        MutableLiveData liveData = chattingViewModel.sendingStatus;
        List<ChatItem> list = earlierItems;
        if (isRemoteSearch) {
            // An empty list has no anchor message, so loading is reported as finished with false.
            if (list.isEmpty()) {
                liveData.postValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            ChatItem chatItem = list.get(0);
            // A header in slot 0 is skipped. A real item must follow it, or list.get(1) throws
            // IndexOutOfBoundsException.
            if (chatItem.isHeader()) {
                chatItem = list.get(1);
            }
            long oldestMsgId = chatItem.message.messageId;
            // The remote load runs in a separate coroutine in the view model's scope, and this
            // body returns right away.
            CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(chattingViewModel), null, (scope, continuation) -> LoadEarlierRemoteDataSuspendKt.loadEarlierRemoteDataSuspend(chattingViewModel, oldestMsgId, continuation), 3);
            return Unit.INSTANCE;
        }
        chattingViewModel.chatRepository.getClass();
        if (AppPreferences.isGetChatHistoryOn()) {
            // Time of the first item, or 0 when the list is empty.
            long timestamp = !list.isEmpty() ? list.get(0).getTime() : 0L;
            Iterator<ChatItem> it = list.iterator();
            long msgId;
            // Finds the first item whose getItemType(true) is not 1 and whose message id is
            // positive, or -1 when none qualifies. Example: items (type 1, id 5), (type 0, id 0),
            // (type 0, id 9) give 9.
            while (true) {
                if (!it.hasNext()) {
                    msgId = -1;
                    break;
                }
                ChatItem chatItem2 = it.next();
                if (chatItem2.getItemType(true) != 1 && (msgId = chatItem2.message.messageId) > 0) {
                    break;
                }
            }
            // Copied into a local that is never reassigned so the lambda can capture it.
            long latestId = msgId;
            CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(chattingViewModel), null, (scope, continuation) -> LoadEarlierDataCoroutine2Kt.loadEarlierDataInternal(chattingViewModel, timestamp, latestId, continuation), 3);
            return Unit.INSTANCE;
        }
        Context applicationContext = chattingViewModel.getApplicationContext();
        // Without the preference, only an error toast and a false loading status are posted.
        chattingViewModel.toastMessage.postValue(applicationContext.getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission));
        liveData.postValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
