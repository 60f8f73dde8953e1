package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.contacts.ContactsModel$getBuddy$2", f = "ContactsModel.kt", l = {}, m = "invokeSuspend")
public final class GetBuddyCoroutine extends SuspendLambda implements BiFunction {
    public final String userId;

    public GetBuddyCoroutine(String str, Continuation2<? super GetBuddyCoroutine> continuation2) {
        super(2, (Continuation2) continuation2);
        this.userId = str;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // Each call builds a fresh instance carrying only the user id, then runs it once with
        // Unit.
        return ((GetBuddyCoroutine) create((Continuation2) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation2, Object obj) {
        return new GetBuddyCoroutine(this.userId, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // throwOnFailure rethrows a failed resume result before the call. The call itself never
        // suspends, and its second argument is always true.
        return new Integer(WebServerIF.getInstance3().fetchBuddy(this.userId, true));
    }
}
