/*
 * Coroutine body that loads a buddy by id from the ChatDatabase instance for the start model's
 * context. invoke makes a fresh copy through create and runs invokeSuspend on it with Unit, and
 * invokeSuspend returns the lookup result directly without suspending.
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

@DebugMetadata(
        c = "org.garrorio.wowtalkbiz.ui.StartModel$getBuddy$2",
        f = "StartModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class GetBuddyCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String buddyId;
    public final StartDataSource startModel;

    public GetBuddyCoroutine2(StartDataSource startModel, String buddyId, Continuation<? super GetBuddyCoroutine2> continuation2) {
        // Arity 2 matches the scope and continuation parameters taken by invoke.
        super(2, (Continuation) continuation2);
        this.startModel = startModel;
        this.buddyId = buddyId;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((GetBuddyCoroutine2) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each copy carries the same model and id but the new continuation.
        return new GetBuddyCoroutine2(this.startModel, this.buddyId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result holds a failure, before any database work.
        ResultKt.throwOnFailure($result);
        return ChatDatabase.getInstance(this.startModel.context).getBuddy(this.buddyId);
    }
}
