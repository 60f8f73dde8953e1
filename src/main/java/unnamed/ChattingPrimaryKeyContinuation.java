/*
 * Runs a coroutine body that loads one chat message by its primary key from the shared chat
 * database, using the model's application context. The constructor binds the model and key. create
 * copies them onto a new continuation, and invoke builds that copy and runs it at once. The body
 * never suspends: it returns the lookup result directly.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getMessageByPrimaryKey$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ChattingPrimaryKeyContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the application context used to reach the database instance.
    public final ChattingModel model;
    public final long primaryKey;

    // Arity 2 matches the scope and continuation arguments that invoke receives.
    public ChattingPrimaryKeyContinuation(ChattingModel chattingModel, long primaryKey, Continuation<? super ChattingPrimaryKeyContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.model = chattingModel;
        this.primaryKey = primaryKey;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is made per call so that each run has its own continuation, then it is
        // started with Unit as the first result.
        return ((ChattingPrimaryKeyContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChattingPrimaryKeyContinuation(model, primaryKey, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the incoming result carries one, before any database work is
        // done.
        ResultKt.throwOnFailure(obj);
        // Runs synchronously on the calling thread, so the returned value is the message itself
        // rather than a suspension marker.
        return ChatDatabase.getInstance(model.appContext).getChatMessageByPrimaryKey(primaryKey);
    }
}
