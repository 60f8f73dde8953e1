/*
 * Looks up an external buddy by id in ChatDatabase, using the model's app context, and returns it
 * as the coroutine's result. invoke builds a fresh instance through create, bound to the given
 * continuation, and runs it at once; create copies only model and buddyId, so each run starts
 * clean. invokeSuspend never suspends: it rethrows a failed result passed in, then calls
 * getExtBuddy directly on whatever thread runs the coroutine.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getExtBuddy$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ExtBuddyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel model;
    public final String buddyId;

    public ExtBuddyCoroutine(ChattingModel model, Continuation completion, String buddyId) {
        super(2, completion);
        this.model = model;
        this.buddyId = buddyId;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope scope = (CoroutineScope) o;
        return ((ExtBuddyCoroutine) create(scope, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ExtBuddyCoroutine(model, completion, buddyId);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return ChatDatabase.getInstance(model.appContext).getExtBuddy(buddyId);
    }
}
