/*
 * Wraps a DisposableTask as a Future whose only effect is that cancel disposes the task. Both get
 * methods return null without waiting, and cancel, isCancelled and isDone always return false.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class DisposableFuture implements Future<Object> {
    public final DisposableTask disposable;

    public DisposableFuture(DisposableTask disposable) {
        this.disposable = disposable;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        disposable.dispose();
        return false;
    }

    @Override
    public final Object get() {
        return null;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) {
        return null;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final boolean isDone() {
        return false;
    }
}
