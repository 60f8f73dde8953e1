/*
 * Coroutine body that advances a chat search to the next matching message. It finds the current
 * match, keyed by lastUpdateTime, in the view model's selectedMessageIds list, then launches a
 * scroll task when both the current and the next message are among the loaded items, or calls
 * launchPeriodicTask when the next one is not loaded. The body has no suspension point and returns
 * Unit.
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

import java.util.List;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel$searchLocalDataNext$1", f = "ChattingViewModel.kt", l = {}, m = "invokeSuspend"
)
public final class SearchLocalDataNextLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChattingViewModel model;
    public final List<ChatItem> items;

    public SearchLocalDataNextLoader(ChattingViewModel viewModel, List<ChatItem> items, Continuation<? super SearchLocalDataNextLoader
            > continuation) {
        super(2, (Continuation) continuation);
        this.model = viewModel;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchLocalDataNextLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        return new SearchLocalDataNextLoader(model, items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        ChattingViewModel model = this.model;
        List<Long> list = model.selectedMessageIds;
        if (list != null) {
            // With ids [100, 200, 300] and lastUpdateTime 200, indexOf is 1 and the next id is
            // 300; at 300, or when lastUpdateTime is absent, nothing happens.
            int indexOf = list.indexOf(new Long(model.lastUpdateTime));
            if (indexOf >= 0 && indexOf < list.size() - 1) {
                int findMessageIndex = model.findMessageIndex(model.lastUpdateTime, items);
                int i = indexOf + 1;
                long longValue = ((Number) list.get(i)).longValue();
                int findMessageIndex2 = model.findMessageIndex(longValue, items);
                // -1 means the next match is not in items, so the loading path takes over with its
                // id and its new list position.
                if (findMessageIndex2 == -1) {
                    ChattingViewModel.launchPeriodicTask(model, longValue, i);
                } else {
                    // Passes the next id, the current and next item indices and the new list
                    // position to the task on the view model's scope.
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(model), null, new SearchResultScrollTask(longValue, model,
                            findMessageIndex, findMessageIndex2, i, null), 3);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
