/*
 * Kotlin suspend lambda that, run in a coroutine scope, calls syncGroupMembers for the stored
 * group id and returns the result as a boxed Integer. invoke builds a fresh instance through
 * create and runs it at once; the body never suspends.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getRemoteGroupMembers$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class RemoteGroupMembersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String groupId;

    public RemoteGroupMembersCoroutine(String str, Continuation<? super RemoteGroupMembersCoroutine> continuation2) {
        super(2, (Continuation) continuation2);
        this.groupId = str;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RemoteGroupMembersCoroutine) create((Object) coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new RemoteGroupMembersCoroutine(this.groupId, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one; otherwise the sync call runs
        // on the calling coroutine's thread until it returns.
        ResultKt.throwOnFailure(obj);
        return new Integer(WebServerIF.getInstance3().syncGroupMembers(this.groupId));
    }
}
