/*
 * Lock-free queue of TimedRunnable tasks, built on a 128-slot ring buffer plus a single
 * lastScheduledTask slot. It keeps a running count of tasks whose dispatcher reports mode 1,
 * called blocking here. The owner adds with offer and takes with poll, while another queue can
 * take work through trySteal or tryStealLastScheduled. A steal moves the task into the thief's
 * lastScheduledTask and pushes any task it displaces into the thief's buffer. Both indices only
 * increase and are masked with 127, so slots wrap while the difference between the indices stays
 * the number of buffered tasks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
    /**
     * These field updaters give atomic operations on the volatile fields below without separate
     * atomic objects.
     */
    public static final AtomicReferenceFieldUpdater<WorkQueue, Object> lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater<WorkQueue> producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater<WorkQueue> consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater<WorkQueue> blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");
    public final AtomicReferenceArray<TimedRunnable> buffer = new AtomicReferenceArray<>(128);
    private volatile Object lastScheduledTask = null;
    private volatile int producerIndex = 0;
    private volatile int consumerIndex = 0;
    private volatile int blockingTasksInBuffer = 0;

    public final TimedRunnable offer(TimedRunnable timedRunnable) {
        if (timedRunnable.dispatcher.getTaskMode() == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // At most 127 tasks are buffered. When the buffer is full the task is handed back to the
        // caller, and null means it was accepted.
        if ((this.producerIndex - this.consumerIndex) == 127) {
            return timedRunnable;
        }
        // Masking wraps the index: producerIndex 130 maps to slot 2.
        int i = this.producerIndex & 127;
        // A consumer may have claimed this slot by advancing consumerIndex without clearing it
        // yet, so the producer waits until it is empty.
        while (this.buffer.get(i) != null) {
            Thread.yield();
        }
        // The slot is written before producerIndex is raised, so a reader that sees the new index
        // finds the task already in place.
        this.buffer.lazySet(i, timedRunnable);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final int size() {
        // A set lastScheduledTask counts as one more task.
        return this.lastScheduledTask != null ? (this.producerIndex - this.consumerIndex) + 1 : this.producerIndex - this.consumerIndex;
    }

    public final TimedRunnable poll() {
        while (true) {
            int i = this.consumerIndex;
            if (i - this.producerIndex == 0) {
                return null;
            }
            int i2 = i & 127;
            // The index is claimed by compare-and-set, so several threads can poll at once; a
            // thread that loses re-reads and retries.
            if (consumerIndexUpdater.compareAndSet(this, i, i + 1)) {
                TimedRunnable andSet = this.buffer.getAndSet(i2, null);
                // A null slot means a stealer already removed that task, so the claimed index is
                // skipped and the loop moves on.
                if (andSet == null) {
                    continue;
                } else {
                    if (andSet.dispatcher.getTaskMode() == 1) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return andSet;
                }
            }
        }
    }

    /**
     * Both steal methods return -1 when a task was taken, -2 when there is nothing to take, or a
     * positive number of nanoseconds to wait before the victim's last task may be taken.
     */
    public final long trySteal(WorkQueue workQueue) {
        int i = workQueue.consumerIndex;
        int i2 = workQueue.producerIndex;
        AtomicReferenceArray<TimedRunnable> atomicReferenceArray = workQueue.buffer;
        // Scans a snapshot of the victim's live range and stops once the victim reports no
        // blocking tasks.
        for (int i3 = i; i3 != i2; i3++) {
            int i4 = i3 & 127;
            if (workQueue.blockingTasksInBuffer == 0) {
                break;
            }
            TimedRunnable timedRunnable = atomicReferenceArray.get(i4);
            if (timedRunnable != null && timedRunnable.dispatcher.getTaskMode() == 1) {
                do {
                    // The slot is cleared by compare-and-set, so the victim's poll finds null
                    // there and skips it; the retry continues only while the slot still holds the
                    // same task.
                    if (atomicReferenceArray.compareAndSet(i4, timedRunnable, null)) {
                        blockingTasksInBufferUpdater.decrementAndGet(workQueue);
                        TimedRunnable andSet = (TimedRunnable) lastScheduledTaskUpdater.getAndSet(this, timedRunnable);
                        if (andSet != null) {
                            offer(andSet);
                        }
                        return -1L;
                    }
                } while (atomicReferenceArray.get(i4) == timedRunnable);
            }
        }
        // When no buffered blocking task was taken, only a blocking task in the victim's last slot
        // may be stolen.
        return tryStealLastScheduled(workQueue, true);
    }

    public final long tryStealLastScheduled(WorkQueue workQueue, boolean blockingOnly) {
        while (true) {
            TimedRunnable timedRunnable = (TimedRunnable) workQueue.lastScheduledTask;
            if (timedRunnable == null) {
                return -2L;
            }
            if (blockingOnly && timedRunnable.dispatcher.getTaskMode() != 1) {
                return -2L;
            }
            SchedulerTiming.timeSource.getClass();
            long nanoTime = System.nanoTime() - timedRunnable.timestamp;
            long j = SchedulerTiming.resolutionNanos;
            // Tasks younger than resolutionNanos are left alone. Example: with a resolution of
            // 100000 ns and a task 40000 ns old, the result is 60000.
            if (nanoTime < j) {
                return j - nanoTime;
            }
            AtomicReferenceFieldUpdater<WorkQueue, Object> atomicReferenceFieldUpdater = lastScheduledTaskUpdater;
            // If the compare-and-set fails and the victim's slot now holds another task, the outer
            // loop reads it and runs the checks again.
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(workQueue, timedRunnable, null)) {
                    TimedRunnable andSet = (TimedRunnable) lastScheduledTaskUpdater.getAndSet(this, timedRunnable);
                    // A task already sitting in this queue's last slot is pushed into its own
                    // buffer.
                    if (andSet != null) {
                        offer(andSet);
                    }
                    return -1L;
                }
            } while (atomicReferenceFieldUpdater.get(workQueue) == timedRunnable);
        }
    }
}
