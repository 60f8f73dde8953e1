package unnamed;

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
public final class GetBuddyCoroutine2 extends SuspendLambda implements Function2 {

    public final String buddyId;
    public final StartDataSource startModel;

    public GetBuddyCoroutine2(StartDataSource startModel, String buddyId, Continuation2<? super GetBuddyCoroutine2> continuation2) {
        this.startModel = startModel;
        this.buddyId = buddyId;
        super(2, (Continuation2) continuation2);
    }

    // Builds a fresh instance for the scope and runs it at once. The scope argument is only cast.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((GetBuddyCoroutine2) create((Continuation2) continuation, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation, Object value) {
        // Each run gets its own instance with the same model and buddy id. The value argument is
        // ignored.
        return new GetBuddyCoroutine2(this.startModel, this.buddyId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure, before any lookup.
        ResultKt.throwOnFailure($result);
        return ChatDatabase.getInstance(this.startModel.context).getBuddy(this.buddyId);
    }
}
