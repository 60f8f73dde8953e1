/*
 * Channel that buffers at most one element, guarded by one ReentrantLock. A send hands the element
 * straight to a waiting receiver when one exists; otherwise it overwrites the stored element,
 * passing any replaced one to undeliveredHandler. awaitValue removes the stored element and
 * returns it, or reports failure or closure when nothing is stored. Every read or write of value
 * happens while the lock is held.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedLazyValue<E> extends ChannelBase<E> {

    public final ReentrantLock lock = new ReentrantLock();

    /**
     * EMPTY means no element is stored; any other object is the single pending element.
     */
    public Object value = ChannelSymbols.EMPTY;

    public LockedLazyValue(Function1<? super E, Unit> function1) {
        super(function1);
    }

    @Override
    public final String describe() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return "(value=" + this.value + ')';
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final Object tryComplete(E e) {
        ReentrantLock reentrantLock = this.lock;
        ReceiverNode<E> receiver = null;
        reentrantLock.lock();
        try {
            // A closed channel rejects the send and returns its closed marker, leaving the stored
            // value untouched.
            ClosedMarker closed = getClosedMarker();
            if (closed != null) {
                return closed;
            }
            Object obj = this.value;
            Symbol empty = ChannelSymbols.EMPTY;
            // Receivers are polled only while nothing is stored; the loop skips any receiver whose
            // tryResume returns null and returns early on a closed marker.
            if (obj == empty) {
                do {
                    receiver = pollReceiver();
                    if (receiver == null) {
                        break;
                    }
                    if (receiver instanceof ClosedMarker) {
                        return receiver;
                    }
                } while (receiver.tryResume(e) == null);
            }
            if (receiver == null) {
                // No waiting receiver: replace the stored value, reporting the dropped one
                Object previous = this.value;
                WrappedRuntimeException failure = null;
                if (previous != empty) {
                    Function1<E, Unit> function1 = this.undeliveredHandler;
                    if (function1 != null) {
                        // A failure thrown by the handler is captured instead of thrown here, so
                        // the new element below is still stored before it is rethrown.
                        failure = AppContext.invokeCatching(function1, previous, null);
                    }
                }
                this.value = e;
                if (failure != null) {
                    throw failure;
                }
                return ChannelSymbols.OFFER_SUCCESS;
            }
        } finally {
            reentrantLock.unlock();
        }
        // The chosen receiver is resumed only after the lock is released, so its continuation
        // never runs inside the lock.
        receiver.completeResume(e);
        return receiver.getOfferResult();
    }

    @Override
    public final boolean addLast(CancellableContinuationBase<? super E> t) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return super.addLast(t);
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final boolean isCompleted() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // Returns true exactly when no element is buffered.
            return this.value == ChannelSymbols.EMPTY;
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final Object awaitValue() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            Object obj = this.value;
            Symbol empty = ChannelSymbols.EMPTY;
            if (obj != empty) {
                // Taking the element resets the slot to EMPTY, so a second call with no send in
                // between gets POLL_FAILED or the closed marker.
                this.value = empty;
                return obj;
            }
            // With nothing stored, POLL_FAILED means the channel is still open; otherwise the
            // closed marker is returned.
            Object closed = getClosedMarker();
            if (closed == null) {
                return ChannelSymbols.POLL_FAILED;
            }
            return closed;
        } finally {
            reentrantLock.unlock();
        }
    }
}
