/*
 * A coroutine body in the form SuspendLambda expects: invoke builds a fresh instance through
 * create for the given scope and continuation, then runs invokeSuspend at once, which finishes
 * without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

/**
 * Moves the chat's search navigation to a hit that is already among the loaded items: the hit
 * becomes the current one (lastUpdateTime), and the messages are published again, so the list
 * update scrolls to it.
 */
public final class SearchResultScrollTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final long messageTime;
    public final ChattingViewModel model;
    public final int fromPosition;
    public final int toPosition;
    public final int hitIndex;

    /**
     * The positions and hit index are only logged, and messageTime becomes the current hit. Arity
     * 2 matches Function2 (scope, continuation).
     */
    public SearchResultScrollTask(long messageTime, ChattingViewModel model, int fromPosition, int toPosition, int hitIndex, Continuation<? super SearchResultScrollTask> continuation) {
        super(2, (Continuation) continuation);
        this.messageTime = messageTime;
        this.model = model;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.hitIndex = hitIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchResultScrollTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        // Every captured value is copied into the new instance, so each start runs with its own
        // continuation.
        return new SearchResultScrollTask(messageTime, model, fromPosition, toPosition, hitIndex, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if the coroutine was resumed with a failure, before any state changes.
        ResultKt.throwOnFailure(o);
        Logger2.debug("ChattingViewModel", "#searchLocalDataNext, position " + fromPosition + " -> " + toPosition + ", hit " + hitIndex);
        // Set before publishMessages, so the update that publishing triggers finds this hit as the
        // current one.
        model.lastUpdateTime = messageTime;
        model.publishMessages();
        return Unit.INSTANCE;
    }
}
