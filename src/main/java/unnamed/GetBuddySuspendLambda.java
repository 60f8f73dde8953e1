/*
 * Coroutine body that loads the buddy record for userId from the ChatDatabase instance for the
 * model's appContext. invoke builds a fresh copy through create and runs it at once with Unit.
 * invokeSuspend never suspends, so the lookup result is returned directly as the coroutine's
 * value.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getBuddy$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetBuddySuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel model;
    public final String userId;


    // Arity 2 matches the scope and completion arguments that invoke receives.
    public GetBuddySuspendLambda(ChattingModel chattingModel, Continuation continuation, String userId) {
        super(2, continuation);
        this.model = chattingModel;
        this.userId = userId;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((GetBuddySuspendLambda) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets its own instance carrying the same model and userId; the value argument is
        // not kept.
        return new GetBuddySuspendLambda(this.model, continuation, this.userId);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume result is rethrown before the database is touched.
        ResultKt.throwOnFailure(result);
        return ChatDatabase.getInstance(this.model.appContext).getBuddy(this.userId);
    }
}
