/*
 * A future completed from outside. set, setException and setFuture each try to move value from
 * null to a result, so only the first completion wins and later calls return false.
 */
package unnamed;

import java.util.Objects;

public final class SettableValueFuture<V> extends FutureBase<V> {
    public final boolean set(V v) {
        Object newValue = v;
        if (v == null) {
            // A null value marks a pending future, so a null result is stored as the NULL_VALUE
            // sentinel.
            newValue = FutureBase.NULL_VALUE;
        }
        if (!FutureBase.atomicHelper.casValue(this, null, newValue)) {
            return false;
        }
        FutureBase.complete(this);
        return true;
    }

    public final boolean setException(Throwable throwable) {
        FutureBase.Failure failure = new FutureBase.Failure(Objects.requireNonNull(throwable));
        if (!FutureBase.atomicHelper.casValue(this, null, failure)) {
            return false;
        }
        FutureBase.complete(this);
        return true;
    }

    public final boolean setFuture(ListenableResult<? extends V> future) {
        FutureBase.Failure failure;
        Objects.requireNonNull(future);
        Object currentValue = this.value;
        if (currentValue == null) {
            if (future.isDone()) {
                Object futureValue = FutureBase.getFutureValue(future);
                if (!FutureBase.atomicHelper.casValue(this, null, futureValue)) {
                    return false;
                }
                FutureBase.complete(this);
                return true;
            }
            // For a source that is not done, a SetFutureTask is installed as a placeholder, so
            // other setters fail, and it is added as a listener on the source.
            FutureBase.SetFutureTask setFutureTask = new FutureBase.SetFutureTask<>(this, future);
            if (FutureBase.atomicHelper.casValue(this, null, setFutureTask)) {
                try {
                    future.addListener(setFutureTask, DirectExecutor.INSTANCE);
                } catch (Throwable e) {
                    try {
                        failure = new FutureBase.Failure(e);
                    } catch (Throwable e1) {
                        failure = FutureBase.Failure.FALLBACK;
                    }
                    // If the listener cannot be attached, the placeholder is replaced by a
                    // failure. True is still returned because this call claimed the future.
                    FutureBase.atomicHelper.casValue(this, setFutureTask, failure);
                }
                return true;
            }
            currentValue = this.value;
        }
        // If this future was already cancelled, the source is cancelled too, with the same
        // interrupt flag.
        if (currentValue instanceof FutureBase.Cancellation) {
            future.cancel(((FutureBase.Cancellation) currentValue).wasInterrupted);
            return false;
        }
        return false;
    }
}
