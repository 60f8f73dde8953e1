/*
 * A coroutine body that returns getVisibleDeptMembers for one department id from the chat
 * database, opened with the model's app context. It never suspends: invokeSuspend rethrows a
 * failed incoming result and then returns the database call's value directly as the coroutine
 * result. create binds the same model and department id to a new continuation, and invoke runs
 * that fresh instance at once.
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

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getVisibleDeptMembers$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class VisibleDeptMembersFetcher extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChattingModel chattingModel;
    public final String deptId;

    public VisibleDeptMembersFetcher(ChattingModel chattingModel, Continuation continuation, String deptId) {
        super(2, continuation);
        this.chattingModel = chattingModel;
        this.deptId = deptId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((VisibleDeptMembersFetcher) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VisibleDeptMembersFetcher(this.chattingModel, continuation, this.deptId);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The database call runs on whatever dispatcher runs this coroutine, since nothing here
        // switches threads.
        return ChatDatabase.getInstance(this.chattingModel.appContext).getVisibleDeptMembers(this.deptId);
    }
}
