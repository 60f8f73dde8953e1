/*
 * Suspend lambda that fetches one buddy from the web server by user id and returns the fetch
 * result as an Integer. invoke builds a fresh copy through create and runs it at once.
 * invokeSuspend never suspends; it makes one blocking call.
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

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.contacts.ContactsModel$getBuddy$2", f = "ContactsModel.kt", l = {}, m = "invokeSuspend")
public final class GetBuddyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String userId;

    public GetBuddyCoroutine(String str, Continuation<? super GetBuddyCoroutine> continuation2) {
        super(2, (Continuation) continuation2);
        this.userId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetBuddyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each invocation gets its own instance bound to the same user id.
        return new GetBuddyCoroutine(this.userId, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if the resumed value carries a failure, before any fetch is made.
        ResultKt.throwOnFailure(obj);
        return new Integer(WebServerIF.getInstance3().fetchBuddy(this.userId, true));
    }
}
