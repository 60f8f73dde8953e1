/*
 * A suspend lambda that loads the emoji reactions for one message id from the ChatDatabase of the
 * model's app context. invoke makes a fresh copy through create with the given continuation and
 * runs it at once. invokeSuspend has no suspension point, so it finishes in one step and returns
 * the query result directly.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

/**
 * The metadata ties this class to the ChattingModel coroutine for stack traces and debugging; an
 * empty line list means there are no suspension points.
 */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getReactionsWithMsgId$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ReactionsFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel chattingModel;
    public final long msgId;

    public ReactionsFetchCoroutine(ChattingModel chattingModel, long j, Continuation<? super ReactionsFetchCoroutine> continuation) {
        // Arity 2 covers the scope and the continuation that invoke receives.
        super(2, (Continuation) continuation);
        this.chattingModel = chattingModel;
        this.msgId = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReactionsFetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets its own instance holding the same model and id, so this instance's
        // continuation is never reused.
        return new ReactionsFetchCoroutine(this.chattingModel, this.msgId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);
        return ChatDatabase.getInstance(this.chattingModel.appContext).getEmojiReactionsByKey(this.msgId);
    }
}
