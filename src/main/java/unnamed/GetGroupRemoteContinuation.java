/*
 * Coroutine body that loads a group's info by ID from the web server and returns it repackaged as
 * a Pair2. invoke builds a fresh instance through create with the same groupId and runs
 * invokeSuspend at once with Unit. Because there is no suspension point, the result is returned
 * directly. A failure passed in as the resumed value is rethrown first.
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

import android.util.Pair;

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getGroupRemote$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetGroupRemoteContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String groupId;

    public GetGroupRemoteContinuation(String str, Continuation<? super GetGroupRemoteContinuation> continuation2) {
        super(2, (Continuation) continuation2);
        this.groupId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((GetGroupRemoteContinuation) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new GetGroupRemoteContinuation(this.groupId, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Pair groupInfo = WebServerIF.getInstance3().getGroupInfo(this.groupId);
        // Copies first and second from the platform Pair into Pair2 without transforming them.
        return new Pair2<>(groupInfo.first, groupInfo.second);
    }
}
