package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.wow.task.TaskModel$getLocalTask$2", f = "TaskModel.kt", l = {}, m = "invokeSuspend")
public final class LocalTaskCoroutine extends SuspendLambda implements Function2 {
    public final long taskId;


    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((LocalTaskCoroutine) create((Continuation2) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation2, Object obj) {
        // Each call to create builds a new instance carrying the same taskId.
        return new LocalTaskCoroutine(this.taskId, continuation2);
    }

    public LocalTaskCoroutine(long j, Continuation2<? super LocalTaskCoroutine> continuation2) {
        super(2, (Continuation2) continuation2);
        this.taskId = j;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // No suspension point. The database load runs synchronously on whatever dispatcher runs
        // this, and its result is returned as is.
        return BaseModel.getDatabase(obj).loadTask(this.taskId);
    }
}
