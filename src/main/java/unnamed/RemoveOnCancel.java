/*
 * Cancellation handler that, when invoked with a cause, removes its held waiter node and returns
 * Unit.
 */
package unnamed;

import kotlin.Unit;

public final class RemoveOnCancel extends CancelHandlerBase {
    public final RemovableNode continuation;

    public RemoveOnCancel(final LockQueue.Waiter continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(final Object o) {
        // The argument must be a Throwable or null, otherwise the cast throws ClassCastException.
        this.onCancellation((Throwable)o);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCancellation(final Throwable t) {
        this.continuation.remove();
    }

    @Override
    public final String toString() {
        return "RemoveOnCancel[" + this.continuation + ']';
    }
}
