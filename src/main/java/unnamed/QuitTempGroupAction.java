/*
 * Coroutine body that asks the web server to leave the group chat room named by groupId and
 * returns true only when that call returns 0.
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

import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$quitTempGroup$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class QuitTempGroupAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String groupId;

    public QuitTempGroupAction(String g, Continuation<? super QuitTempGroupAction> continuation) {
        super(2, (Continuation) continuation);
        this.groupId = g;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs it immediately with Unit as
        // the resume value.
        return ((QuitTempGroupAction) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {

        return new QuitTempGroupAction(this.groupId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here; the body has no suspension point, so it runs to
        // completion in one call.
        ResultKt.throwOnFailure(value);
        WebServerIF server = WebServerIF.getInstance3();
        if (server.leaveGroupChatRoom(this.groupId) == 0) {
            return true;
        }
        return false;
    }
}
