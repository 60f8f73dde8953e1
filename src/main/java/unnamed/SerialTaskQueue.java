/*
 * Runs submitted jobs one after another on the given executor by chaining Tasks. lastTask is the
 * shared tail of the chain and is guarded by lock. Each submit hangs the job off the tail, then
 * hangs a second step off the job, and that step becomes the new tail.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Submits tasks that will execute serially on another executor.
 */
public final class SerialTaskQueue {

    public final Executor executor;
    /**
     * Starts as an already completed task, so the first job is scheduled at once.
     */
    public Task<Void> lastTask = Tasks.forResult(null);

    // Guards lastTask.
    public final Object lock = new Object();

    public final ThreadLocal<Boolean> inExecutorThread = new ThreadLocal<>();

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
        // Mark the executor's thread
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                inExecutorThread.set(Boolean.TRUE);
            }
        });
    }

    public final <T> Task<T> submit(Callable<T> task) {
        synchronized (lock) {
            // Holding the lock while reading and replacing lastTask keeps two concurrent submits
            // from both attaching to the same tail.
            Task thisTask = lastTask.continueWith(executor, new CallbackDispatcher2(task, 1));

            // continueWith runs whether the job succeeds or fails, so a failed job does not stop
            // the jobs queued after it.
            lastTask = thisTask.continueWith(executor, new MapBase());
            return thisTask;
        }
    }

    public final <T> Task<T> submitTask(Callable<Task<T>> task) {
        synchronized (lock) {
            Task thisTask = lastTask.continueWithTask(executor, new CallbackDispatcher2(task, 1));

            lastTask = thisTask.continueWith(executor, new MapBase());
            return thisTask;
        }
    }
}
