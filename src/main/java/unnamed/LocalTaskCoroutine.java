/*
 * Coroutine body that loads one task by id from the local chat database and returns it as the
 * coroutine's result. invoke copies this lambda through create, keeping the task id, and runs
 * invokeSuspend on the copy with Unit. The load happens in a single step with no suspension point.
 */
package unnamed;

import org.weldabex.api.ChatDatabase;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.wow.task.TaskModel$getLocalTask$2", f = "TaskModel.kt", l = {}, m = "invokeSuspend")
public final class LocalTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long taskId;


    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((LocalTaskCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // The copy carries only the task id and the new continuation.
        return new LocalTaskCoroutine(this.taskId, continuation2);
    }

    public LocalTaskCoroutine(long j, Continuation<? super LocalTaskCoroutine> continuation2) {
        super(2, (Continuation) continuation2);
        this.taskId = j;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown before the database is touched.
        ResultKt.throwOnFailure(obj);
        return ChatDatabase.getInstance(AppContext.getContext()).loadTask(this.taskId);
    }
}
