/*
 * Emits an increasing Long count, 0, 1, 2, and so on, to each subscriber, first after the initial
 * delay and then once per period on the given scheduler. Each subscription gets its own
 * IntervalObserver, which is both the periodic task and the handle the subscriber disposes. A
 * trampoline scheduler is handled through a worker instead of a direct periodic schedule.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IntervalObservable extends Observable<Long> {

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final long period;

    public IntervalObservable(long initialDelay, long period, TimeUnit timeUnit, Scheduler scheduler) {
        this.delay = initialDelay;
        this.period = period;
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Observer<? super Long> o) {
        IntervalObserver intervalObserver = new IntervalObserver(o);
        // onSubscribe is called before anything is scheduled, so the subscriber holds the
        // disposable before the first tick can arrive.
        o.onSubscribe(intervalObserver);
        Scheduler scheduler = this.scheduler;
        if (!(scheduler instanceof TrampolineScheduler)) {
            DisposableHelper.setOnce(intervalObserver, scheduler.schedulePeriodicallyDirect(intervalObserver, this.delay, this.period, this.unit));
            return;
        }
        ((TrampolineScheduler) scheduler).getClass();
        Scheduler.Worker worker = new TrampolineScheduler.TrampolineWorker();
        // The worker is stored before scheduling, so a dispose made while schedulePeriodically is
        // still running on this thread can reach and stop it.
        DisposableHelper.setOnce(intervalObserver, worker);
        worker.schedulePeriodically(intervalObserver, this.delay, this.period, this.unit);
    }

    /**
     * Holds the scheduled task's Disposable in its atomic reference. Each run emits the current
     * count unless that reference has been disposed.
     */
    public static final class IntervalObserver extends AtomicReference<Disposable> implements Disposable, Runnable {
        private static final long serialVersionUID = 346773832286157679L;
        public final Observer<? super Long> downstream;
        /**
         * Per-subscription counter: the first run emits 0, the second emits 1.
         */
        public long count;

        public IntervalObserver(Observer<? super Long> o) {
            this.downstream = o;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final void run() {
            // Once disposed, later ticks are dropped silently and nothing more reaches downstream.
            if (get() != DisposableHelper.DISPOSED) {
                Observer<? super Long> o = this.downstream;
                Long l = Long.valueOf(this.count);
                // The pre-increment value is emitted, so the count starts at 0 rather than 1.
                this.count = l + 1;
                o.onNext(l);
            }
        }
    }
}
