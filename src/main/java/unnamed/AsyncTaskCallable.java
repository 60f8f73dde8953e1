/*
 * When enabled, call wraps the worker and request in a CallableAdapter and hands it to the
 * worker's own executor inside a DispatchRunnable4, together with a fresh TaskCompletionSource.
 * call returns null in both branches, so callers get no value back from it.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class AsyncTaskCallable implements Callable {
    public final boolean enabled;
    public final TaskWorker worker;
    public final TaskRequest request;

    public AsyncTaskCallable(boolean enabled, TaskWorker worker, TaskRequest request) {
        this.enabled = enabled;
        this.worker = worker;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        // When enabled is false, nothing is dispatched and call returns null at once.
        if (this.enabled) {
            TaskWorker worker = this.worker;
            TaskRequest request = this.request;
            CallableAdapter callableAdapter = new CallableAdapter(worker, request);
            ExecutorService executorService = BackgroundExecutors.executor;
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            Executor executor = worker.executor;
            // The same executor is passed into the runnable as well as used to run it, along with
            // the completion source created above.
            executor.execute(new DispatchRunnable4(callableAdapter, executor, taskCompletionSource, 4));
            taskCompletionSource.getTask();
        }
        return null;
    }
}
