/*
 * Runs tasks on a delegate dispatcher, with at most maxWorkers of its own run loops active at
 * once. dispatch queues the task and, if a worker slot is free, claims it under lock and
 * dispatches itself to the delegate. Each run drains the shared queue and releases its slot when
 * the queue is empty. After 16 tasks it yields back to the delegate if the delegate wants to
 * dispatch. Delays go to the delegate when it is a DelayScheduler, and to DefaultDelay otherwise.
 */
package unnamed;

import kotlin.Unit;

public final class LimitedDispatcher extends ThreadDispatcher implements Runnable, DelayScheduler {
    public final TaskQueue<Runnable> taskQueue;
    /**
     * Counts claimed worker slots. It changes only under lock and is read without the lock as a
     * fast check in dispatch.
     */
    private volatile int runningWorkers;
    public final Object lock = new Object();

    public final ThreadDispatcher delegate;
    public final int maxWorkers;
    public final DelayScheduler delayScheduler;

    public LimitedDispatcher(ThreadDispatcher delegate, int maxWorkers) {
        super();
        this.delegate = delegate;
        this.maxWorkers = maxWorkers;
        this.delayScheduler = (delegate instanceof DelayScheduler) ? (DelayScheduler) delegate : DefaultDelay.INSTANCE;
        this.taskQueue = new TaskQueue<>();
    }

    @Override
    public void dispatch(final CoroutineContextElement context, final Runnable block) {
        taskQueue.add(block);
        if (runningWorkers < maxWorkers) {
            synchronized (lock) {
                // Checked again under lock because another dispatch may have taken the last slot.
                // The queued task is then left for a worker that is already running.
                if (runningWorkers >= maxWorkers) {
                    return;
                }
                ++runningWorkers;
            }
            delegate.dispatch(this, this);
        }
    }

    @Override
    public void run() {
        int fairnessCounter = 0;
        while (true) {
            while (true) {
                Runnable task = taskQueue.poll();
                if (task != null) {
                    try {
                        task.run();
                    } catch (Throwable br) {
                        // A failing task is reported and does not end the worker loop.
                        BuildersKt.handleCoroutineException(EmptyContext2.INSTANCE, br);
                    }
                    ++fairnessCounter;
                    // After 16 tasks, hand the worker back to the delegate if it wants to dispatch.
                    if (fairnessCounter < 16 || !delegate.isDispatchNeeded()) {
                        continue;
                    }
                } else {
                    boolean b = false;
                    synchronized (lock) {
                        // Releases the slot and then checks again. A task queued after the empty
                        // poll, by a dispatch that saw no free slot, would otherwise sit with no
                        // worker.
                        --runningWorkers;
                        if (taskQueue.size() == 0) {
                            b = true;
                        } else {
                            ++runningWorkers;
                            Unit unit = Unit.INSTANCE;
                        }
                        if (b) {
                            return;
                        }
                    }
                    fairnessCounter = 0;
                    continue;
                }
                break;
            }
            // Re-dispatching keeps this worker's slot claimed while other delegate work runs in
            // between.
            delegate.dispatch(this, this);
            return;
        }
    }

    @Override
    public void scheduleResumeAfterDelay(final long timeMillis, final Resumable continuation) {
        this.delayScheduler.scheduleResumeAfterDelay(timeMillis, continuation);
    }
}
