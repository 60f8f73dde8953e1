/*
 * Adapts a plain Executor into a coroutine dispatcher. Tasks run on the executor, and delayed
 * resumptions use its scheduler when it has one. Rejected work cancels the affected job. Instances
 * compare by executor identity, and close shuts the executor down when it is an ExecutorService.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends BaseKeyedCloseable implements AppContext {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method method = RemoveOnCancelPolicy.setRemoveOnCancelPolicyMethod;
        // Turns on remove-on-cancel for scheduled thread pools by reflection, so cancelled delayed
        // tasks leave the queue. When the method is absent or the call fails, the error is
        // swallowed and the executor is used as is.
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method setMethod = RemoveOnCancelPolicy.setRemoveOnCancelPolicyMethod;
                if (setMethod != null) {
                    setMethod.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        Executor executor = this.executor;
        ExecutorService executorService = null;
        // A plain Executor has no lifecycle, so close does nothing for it.
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Equality and hashCode use executor identity, not the executor's equals, so two
        // dispatchers over the same object act as the same key.
        return (other instanceof ExecutorDispatcher) && ((ExecutorDispatcher) other).executor == this.executor;
    }

    @Override // unnamed.AppContext
    public final void scheduleResumeAfterDelay(long timeMillis, ContinuationHandle continuation) {
        Executor executor = this.executor;
        ScheduledFuture<?> scheduledFuture = null;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }
        // If the scheduler rejects the task, the job is cancelled with the rejection as cause and
        // scheduledFuture stays null. That sends the wait to DelayFallback below. Executors
        // without scheduling go there too.
        if (scheduledExecutorService != null) {
            ResumeRunnable resumeRunnable = new ResumeRunnable(this, continuation);
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeRunnable, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(e);
                CancellationUtils.cancelJob(continuation.context, cancellation);
            }
        }
        if (scheduledFuture != null) {
            // Wraps the pending future in a handler registered for the continuation's
            // cancellation.
            continuation.onCancellation(new FutureCancellationHandler(scheduledFuture));
        } else {
            DelayFallback.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellation = new CancellationException("The task was rejected");
            cancellation.initCause(e);
            CancellationUtils.cancelJob(coroutineContext, cancellation);
            Dispatchers.defaultDispatcher.dispatch(coroutineContext, runnable);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
