/*
 * Lock-free bounded queue over a power-of-two array, with head, tail and two flags packed into one
 * long that is updated by compare-and-set. Producers reserve a slot by advancing the tail and then
 * write it, and consumers advance the head and then clear the slot, so a reserved slot can briefly
 * read null. To grow, next() freezes the buffer and copies its live span into one of twice the
 * capacity. Producers, and a single consumer, then follow that buffer to finish their writes and
 * head moves. close blocks further offers, while polls drain what remains.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A circular array queue implementation.
 *
 * @param <E> the type of elements held in this collection
 */
public final class LockFreeRingBuffer<E> {

    /** Placeholder for a slot whose element was not yet written when the buffer was copied. */
    public static final class SlotMarker {
        /**
         * Absolute (unmasked) position of the slot this marker stands for; offerLast compares it
         * with its own tail before replacing the marker.
         */
        public final int index;

        public SlotMarker(int index) {
            this.index = index;
        }
    }

    private volatile Object _next = null;

    /**
     * Bits 0-29 hold the head, bits 30-59 the tail, bit 60 the freeze flag and bit 61 the closed
     * flag. Head and tail count up modulo 2^30 and are masked to index the array.
     */
    private volatile long _state = 0L;

    /** Length of the backing array; a power of two. */
    public final int capacity;
    public final boolean singleConsumer;
    /**
     * capacity - 1, which turns an absolute position into an array index.
     */
    public final int mask;

    public final AtomicReferenceArray array;

    public static final CallbackAdapter REMOVED_FROZEN_MARKER =
            new CallbackAdapter("REMOVE_FROZEN", 11);

    private static final long FROZEN_MASK = 0x3000000000000000L;
    private static final long CLOSED_BIT = 0x2000000000000000L;
    private static final long NEXT_FREEZE = 0x1000000000000000L;
    /**
     * Clears only the freeze bit, so a copied state keeps its head, tail and closed flag.
     */
    private static final long REMOVE_FROZEN = 0xefffffffffffffffL;

    private static final int UFF_HEAD_MASK = 0x3fffffff;
    private static final long UFF_TAIL_MASK = 0xfffffffc0000000L;
    private static final long UFF_TAIL_OFFSET = 30;

    public LockFreeRingBuffer(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;

        this.mask = capacity - 1;
        this._next = null;
        this._state = 0L;

        array = new AtomicReferenceArray(capacity);

        // Example: capacity 8 gives mask 7 and 8 & 7 == 0, so it passes; capacity 6 gives mask 5
        // and 6 & 5 == 4, so it fails.
        if (!(mask <= LockFreeRingBuffer.UFF_HEAD_MASK)) {
            throw new IllegalStateException("Check failed.".toString());
        }

        if (!((capacity & mask) == 0)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeRingBuffer.class, Object.class, "_next");

    /**
     * Freezes this buffer and returns the buffer of twice the capacity that continues it.
     */
    public LockFreeRingBuffer<E> next() {
        while (true) {
            long oldState = _state;
            // Once the freeze bit is set, offers and polls stop moving head or tail, and any
            // compare-and-set that read the older state fails, so this state describes the span to
            // copy.
            if ((oldState & NEXT_FREEZE) == 0L) {
                long newState = oldState | NEXT_FREEZE;
                if (!STATE_UPDATER.compareAndSet(this, oldState, newState)) {
                    continue;
                }
                oldState = newState;
            }
            while (true) {
                LockFreeRingBuffer<E> next = (LockFreeRingBuffer<E>) _next;
                if (next != null) {
                    return next;
                }
                next = new LockFreeRingBuffer<>(capacity << 1, singleConsumer);
                // Copying runs from head to tail and keeps each element's absolute position. With
                // capacity 4, head 6 and tail 9, old slots 2, 3 and 0 land in slots 6, 7 and 0 of
                // the new 8-slot array.
                int h = (int) ((oldState) & UFF_HEAD_MASK);
                int t = (int) ((oldState & UFF_TAIL_MASK) >> UFF_TAIL_OFFSET);
                while (true) {
                    int index = h & mask;
                    if (index == (t & mask)) {
                        break;
                    }
                    Object o = array.get(index);
                    // A null here is a slot a producer reserved but has not written yet; the
                    // marker records its position so that producer can fill the slot in the new
                    // buffer.
                    if (o == null) {
                        o = new SlotMarker(h);
                    }
                    next.array.set(h & next.mask, o);
                    h++;
                }
                next._state = oldState & REMOVE_FROZEN;

                // Only one copy is published. A thread that loses the race leaves this loop and
                // returns the winner's buffer on the next pass.
                while (!NEXT_UPDATER.compareAndSet(this, null, next)) {
                    if (NEXT_UPDATER.get(this) != null) {
                        break;
                    }
                }
            }
        }
    }

    public static final AtomicLongFieldUpdater STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(
            LockFreeRingBuffer.class, "_state");

    public final boolean isEmpty() {
        long oldState = _state;
        // Compares the full 30-bit counters, not their masked indices.
        return (int) ((oldState) & UFF_HEAD_MASK) == (int) ((oldState & UFF_TAIL_MASK) >> UFF_TAIL_OFFSET);
    }

    /**
     * Removes the first element. Returns null when none is available and
     * {@link #REMOVED_FROZEN_MARKER} when this buffer is frozen.
     */
    public Object pollFirst() {
        Object result;
        while (true) {
            long oldState = _state;
            if ((oldState & NEXT_FREEZE) != 0L) {
                return REMOVED_FROZEN_MARKER;
            }
            int head = (int) (oldState & UFF_HEAD_MASK);
            int h = head & mask;
            // Head and tail at the same index means there is no element to take.
            if ((((int) ((oldState & UFF_TAIL_MASK) >> UFF_TAIL_OFFSET)) & mask) == h) {
                return null;
            }
            result = array.get(h);
            // A null slot inside the span is reserved but not yet written. A single consumer gives
            // up and returns null; otherwise the loop rereads the state and tries again.
            if (result == null) {
                if (singleConsumer)
                    return null;
                else
                    continue;
            }

            // A marker is a slot that was copied while still unwritten; its element has not
            // arrived yet, so nothing is returned.
            if (result instanceof SlotMarker)
                return null;

            long newHead = ((head + 1) & UFF_HEAD_MASK);
            long newState = (oldState & ~UFF_HEAD_MASK) | newHead;
            if (STATE_UPDATER.compareAndSet(this, oldState, newState)) {
                // The slot is cleared only after the head move succeeds, so a producer that finds
                // it non-null treats it as not yet freed.
                array.set(head & mask, null);
                return result;
            }
            // With one consumer, only producers or a freeze can change the state. The element is
            // therefore kept, and the head move is retried on this buffer or, once it is frozen,
            // on the buffer that continues it.
            if (singleConsumer) {
                LockFreeRingBuffer<E> setNext = this;
                while (true) {
                    long oldState2 = setNext._state;
                    int head2 = (int) ((oldState2) & UFF_HEAD_MASK);
                    if ((oldState2 & NEXT_FREEZE) != 0L) {
                        setNext = setNext.next();
                    } else {
                        long newState2 = (oldState2 & ~UFF_HEAD_MASK) | newHead;
                        if (STATE_UPDATER.compareAndSet(setNext, oldState2, newState2)) {
                            setNext.array.set(head2 & setNext.mask, null);
                            setNext = null;
                        } else {
                            continue;
                        }
                    }
                    if (setNext == null) {
                        return result;
                    }
                }
            }
        }
    }

    /**
     * Close the queue. Subsequent {@link #offerLast(Object)} calls will fail,
     * while {@link #pollFirst()} calls will continue to succeed on other pending elements
     * until the buffer is empty.
     */
    public boolean close() {
        // Mark as closed
        while (true) {
            long oldState = this._state;
            if ((oldState & CLOSED_BIT) != 0L) {
                return true; // already closed -> OK
            }
            if ((oldState & NEXT_FREEZE) != 0L) {
                return false; // this buffer is already frozen
            }
            long newState = oldState | CLOSED_BIT;
            if (STATE_UPDATER.compareAndSet(this, oldState, newState)) {
                return true;
            }
        }
    }

    /**
     * Returns the current size of the ring buffer.
     */
    public int size() {
        long oldState = this._state;
        // Example: head 0x3fffffff and tail 1 after wrap-around give (1 - 0x3fffffff) & 0x3fffffff
        // = 2.
        return ((int) ((oldState & UFF_TAIL_MASK) >> UFF_TAIL_OFFSET) - (int) (oldState & UFF_HEAD_MASK)) &
                UFF_HEAD_MASK;
    }

    /**
     * 0 means success
     * 1 means full or frozen
     * 2 means closed
     */
    public int offerLast(E element) {
        // lock-free loop on tail
        while (true) {
            long oldState = _state;
            if ((oldState & FROZEN_MASK) != 0L) {
                // Closed takes precedence: a buffer that is both closed and frozen returns 2.
                return (oldState & CLOSED_BIT) != 0L ? 2 : 1;
            }
            int head = (int) (oldState & UFF_HEAD_MASK);
            int tail = (int) ((oldState & UFF_TAIL_MASK) >> 30);

            // Example: with capacity 8 and head 0, an offer at tail 6 is refused, so six elements
            // fit before this reports full.
            if (((tail + 2) & mask) == (head & mask)) {
                return 1;
            }
            if (!singleConsumer && array.get(tail & mask) != null) {
                // the slot has not been cleared by a consumer yet;
                // only a large buffer that is at most half full retries
                if (capacity < 1024 || ((tail - head) & UFF_HEAD_MASK) > (capacity >> 1)) {
                    return 1; // consider it full
                }
                continue; // retry
            }
            long newTail = ((tail + 1) & UFF_HEAD_MASK);
            long newState = (oldState & ~UFF_TAIL_MASK) | (newTail << UFF_TAIL_OFFSET);
            // The tail move reserves the slot before the element is stored, which is why readers
            // can see null in a reserved slot.
            if (STATE_UPDATER.compareAndSet(this, oldState, newState)) {
                int t = tail & mask;

                array.set(t, element);
                LockFreeRingBuffer<E> setNext = this;
                // If the buffer froze between the reservation and the write, the copy holds a
                // marker for this tail. The element is written into each following buffer whose
                // slot still holds that marker, stopping at the first one that holds something
                // else.
                while ((setNext._state & NEXT_FREEZE) != 0L) {
                    setNext = setNext.next();
                    AtomicReferenceArray nextArray = setNext.array;
                    int slot = (setNext.mask & tail);
                    Object result = nextArray.get(slot);
                    if (result instanceof SlotMarker && ((SlotMarker) result).index == tail) {
                        nextArray.set(slot, element);
                    } else {
                        setNext = null;
                    }
                    if (setNext == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }
}
