package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getRemoteGroupMembers$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class RemoteGroupMembersCoroutine extends SuspendLambda implements Function2 {
    public final String groupId;

    public RemoteGroupMembersCoroutine(String str, Continuation2<? super RemoteGroupMembersCoroutine> continuation2) {
        super(2, (Continuation2) continuation2);
        this.groupId = str;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RemoteGroupMembersCoroutine) create((Continuation2) obj2, (Object) coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation2, Object obj) {
        // Each start gets a fresh instance carrying the same groupId.
        return new RemoteGroupMembersCoroutine(this.groupId, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resumption before any work starts.
        ResultKt.throwOnFailure(obj);
        return new Integer(WebServerIF.getInstance3().syncGroupMembers(this.groupId));
    }
}
