/*
 * Scheduler whose workers are each a new NewThreadWorker built on one shared thread factory named
 * RxNewThreadScheduler.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
    public static final RxThreadFactory defaultThreadFactory;
    public final ThreadFactory threadFactory;

    static {
        // thread priority comes from a system property, clamped to 1..10
        int max = Math.max(1, Math.min(10, Integer.getInteger("rx3.newthread-priority", 5).intValue()));
        // Priority is read once at class load, defaulting to 5; a setting of 20 becomes 10 and a
        // setting of 0 becomes 1.
        defaultThreadFactory = new RxThreadFactory("RxNewThreadScheduler", max, false);
    }

    public NewThreadScheduler() {
        this.threadFactory = NewThreadScheduler.defaultThreadFactory;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return new NewThreadWorker(this.threadFactory);
    }
}
