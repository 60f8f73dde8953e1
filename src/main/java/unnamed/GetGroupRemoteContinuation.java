package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.util.Pair;

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getGroupRemote$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetGroupRemoteContinuation extends SuspendLambda implements BiFunction {
    public final String $groupId;

    public GetGroupRemoteContinuation(String str, Continuation2<? super GetGroupRemoteContinuation> continuation2) {
        super(2, (Continuation2) continuation2);
        this.$groupId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((GetGroupRemoteContinuation) create((Continuation2) obj2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation2, Object obj) {
        return new GetGroupRemoteContinuation(this.$groupId, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resumed value is rethrown before any server call.
        ResultKt.throwOnFailure(obj);
        // getGroupInfo must return a non-null Pair, since both fields are read next.
        Pair groupInfo = WebServerIF.getInstance3().getGroupInfo(this.$groupId);
        // Converted from the platform Pair to Pair2, keeping first and second.
        return new Pair2<>(groupInfo.first, groupInfo.second);
    }
}
