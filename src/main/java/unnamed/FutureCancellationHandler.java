/*
 * Cancels a scheduled future when this cancellation handler fires with a non-null cause; invoke
 * forwards its argument to onCancellation.
 */
package unnamed;

import kotlin.Unit;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class FutureCancellationHandler extends CancelHandler {
    public final Future<?> future;

    public FutureCancellationHandler(final ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public final Object invoke(final Object o) {
        this.onCancellation((Throwable) o);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCancellation(final Throwable t) {
        // A null cause leaves the future running, and cancel(false) does not interrupt a task that
        // is already executing.
        if (t != null) {
            this.future.cancel(false);
        }
    }

    @Override
    public final String toString() {
        return "CancelFutureOnCancel[" + this.future + ']';
    }
}
