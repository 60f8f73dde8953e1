/*
 * Forwards every runnable to the executor held by the TaskExecutorHolder singleton's delegate.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class MainExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        TaskExecutorHolder.getInstance().delegate.executor.execute(runnable);
    }
}
