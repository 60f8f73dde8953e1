/*
 * Adapts a plain Executor to the Scheduler contract, returning a disposable for each piece of
 * scheduled work. Direct calls use ExecutorService submission when available; delayed and periodic
 * calls use ScheduledExecutorService timers when available. Otherwise delays go through a helper
 * scheduler, which hands the task back to this executor when time is up. Workers from createWorker
 * queue their tasks and drain them through a work-in-progress counter. Rejected submissions are
 * reported to RxJavaPlugins.onError and answered with EmptyDisposable.INSTANCE.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ExecutorScheduler extends Scheduler {
    public final Executor executor;
    public final boolean interruptible;
    public final boolean trampoline;

    /**
     * This constructor sets both flags false. Workers it creates therefore wrap tasks in
     * OnceRunnable and drain their queue in a loop rather than one task per submission.
     */
    public ExecutorScheduler(ThreadPools.TaskHandle executor) {
        // 构造方法
        this.executor = executor;
        interruptible = false;
        trampoline = false;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        // 返回TrampolineWorker对象
        return new TrampolineWorker(this.executor, this.interruptible, this.trampoline);
    }

    @Override
    public final SimpleDisposable scheduleDirect(Runnable run) {
        ScheduledDirectTask task;
        try {
            // The Future returned by submit is stored in the task, which ties the returned
            // disposable to the submitted work.
            if (this.executor instanceof ExecutorService) {
                task = new ScheduledDirectTask(run, interruptible);
                task.setFuture(((ExecutorService)this.executor).submit(task));
                return task;
            }

            // Plain executors get a wrapper that is itself the returned disposable: an
            // InterruptibleTask with no parent, or a OnceRunnable.
            if (interruptible) {
                TrampolineWorker.InterruptibleTask interruptibleTask = new TrampolineWorker.InterruptibleTask(run, null);
                this.executor.execute(interruptibleTask);
                return interruptibleTask;
            } else {
                TrampolineWorker.OnceRunnable onceRunnable = new TrampolineWorker.OnceRunnable(run);
                this.executor.execute(onceRunnable);
                return onceRunnable;
            }
        } catch (RejectedExecutionException rejected) {
            RxJavaPlugins.onError(rejected);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public final SimpleDisposable scheduleDelayed(Runnable run, long delayMs, TimeUnit unit) {
        // 按给定的延迟调度
        Executor executorPool = this.executor;
        ScheduledDirectTask task;
        ScheduledRunnable schedule;
        if (executorPool instanceof ScheduledExecutorService) {
            try {
                task = new ScheduledDirectTask(run, this.interruptible);
                task.setFuture(((ScheduledExecutorService)this.executor).schedule(task, delayMs, unit));
                return task;
            } catch (RejectedExecutionException rejected) {
                RxJavaPlugins.onError(rejected);
                return EmptyDisposable.INSTANCE;
            }
        } else {
            // run must be an ObservableSubscribeOn.SubscribeTask, otherwise this cast throws
            // ClassCastException.
            schedule = new ScheduledRunnable((ObservableSubscribeOn.SubscribeTask)run);
            // The helper scheduler waits out the delay and then runs DelayedDisposeTask, which
            // submits the wrapped task to this executor. The helper's own disposable is kept in
            // sequential, so disposing the returned ScheduledRunnable also covers a delay still
            // pending.
            SimpleDisposable delayed = SchedulerHolder.scheduler.scheduleDelayed(new DelayedDisposeTask(schedule), delayMs, unit);
            SequentialDisposable sequential = schedule.sequential;
            sequential.getClass();
            DisposableHelper.replace(sequential, delayed);
            return schedule;
        }
    }

    @Override
    public final SimpleDisposable schedulePeriodically(IntervalObservable.IntervalObserver run, long initialDelay, long period, TimeUnit unit) {
        Executor executorPool = this.executor;
        if (executorPool instanceof ScheduledExecutorService) {
            PeriodicDirectTask task;
            try {
                task = new PeriodicDirectTask(run, this.interruptible);
                // Fixed-rate timing: initialDelay 100 and period 50 aim for starts at 100, 150 and
                // 200 units after scheduling.
                task.setFuture(((ScheduledExecutorService)this.executor).scheduleAtFixedRate(task, initialDelay, period, unit));
                return task;
            } catch (RejectedExecutionException rejected) {
                RxJavaPlugins.onError(rejected);
                return EmptyDisposable.INSTANCE;
            }
        } else {
            return super.schedulePeriodically(run, initialDelay, period, unit);
        }
    }

    /**
     * Rx2.HELPER_SCHEDULER is read when this class is first used, at the first fallback delay.
     */
    public static final class SchedulerHolder {
        public static final HelperScheduler scheduler = Rx2.HELPER_SCHEDULER;
    }

    /**
     * Disposable wrapper for the fallback delay path. The reference holds the task until it runs
     * or is disposed. sequential holds the helper scheduler's pending delay, and timed holds the
     * later direct submission.
     */
    public static final class ScheduledRunnable extends AtomicReference<Runnable> implements Runnable, SimpleDisposable {
        // 包装了Runnable
        private static final long serialVersionUID = -4101336210206799084L;
        public final SequentialDisposable sequential = new SequentialDisposable();
        public final SequentialDisposable timed = new SequentialDisposable();

        public ScheduledRunnable(ObservableSubscribeOn.SubscribeTask task) {
            super(task);
        }

        @Override
        public final void dispose() {
            // getAndSet(null) lets exactly one caller find the task still present, so both slots
            // are torn down at most once. Later calls, or calls after a run, do nothing.
            if (this.getAndSet(null) != null) {
                SequentialDisposable sequential = this.sequential;
                sequential.getClass();
                DisposableHelper.dispose(sequential);
                SequentialDisposable timed = this.timed;
                timed.getClass();
                DisposableHelper.dispose(timed);
            }

        }

        @Override
        public final void run() {
            // 执行包裹的Runnable
            AtomicReference timed = this.timed;
            AtomicReference sequential = this.sequential;
            Runnable task = this.get();
            if (task != null) {
                try {
                    task.run();
                } catch (Throwable ex) {
                    // On failure the task is cleared and both slots are marked DISPOSED without
                    // disposing what they hold. The error is then reported and rethrown to the
                    // executing thread.
                    this.lazySet(null);
                    sequential.lazySet(DisposableHelper.DISPOSED);
                    timed.lazySet(DisposableHelper.DISPOSED);
                    RxJavaPlugins.onError(ex);
                    throw ex;
                }
                this.lazySet(null);
                DisposableHelper disposed = DisposableHelper.DISPOSED;
                sequential.lazySet(disposed);
                timed.lazySet(disposed);
            }
        }
    }

    /**
     * Serializes its tasks. schedule adds each task to the queue and increments wip, and only the
     * caller that raises wip from 0 submits the worker itself to the executor, so one drain runs
     * at a time. tasks collects interruptible and delayed work, and dispose disposes it as a
     * whole.
     */
    public static final class TrampolineWorker extends Scheduler.Worker implements Runnable {
        public final boolean interruptible;
        public volatile boolean disposed;
        public final MpscQueue<Runnable> queue;
        public final AtomicInteger wip = new AtomicInteger();
        public final CompositeDisposable tasks = new CompositeDisposable();
        public final Executor executor;
        public final boolean trampoline;

        public TrampolineWorker(Executor executor, boolean interruptible, boolean trampoline) {
            this.executor = executor;
            this.queue = new MpscQueue<>();
            this.interruptible = interruptible;
            this.trampoline = trampoline;
        }


        @Override
        public final SimpleDisposable schedule(Runnable runnable) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
                Objects.requireNonNull(runnable, "run is null");
                SimpleDisposable task;
                if (this.interruptible) {
                    task = new InterruptibleTask(runnable, this.tasks);
                    // Interruptible tasks are registered in tasks. OnceRunnable tasks are not
                    // tracked, and they are dropped when the queue is cleared.
                    this.tasks.add(task);
                } else {
                    task = new OnceRunnable(runnable);
                }

                this.queue.offer((Runnable)task);
                // The task is offered before wip is incremented. Two schedules before the drain
                // starts take wip from 0 to 1, which submits the worker, then from 1 to 2, which
                // does not; that single drain runs both tasks.
                if (this.wip.getAndIncrement() == 0) {
                    try {
                        this.executor.execute(this);
                    } catch (RejectedExecutionException rejected) {
                        // If the executor refuses the drain, the worker marks itself disposed and
                        // drops its queued tasks, because no drain would ever run them.
                        this.disposed = true;
                        this.queue.clear();
                        RxJavaPlugins.onError(rejected);
                        return EmptyDisposable.INSTANCE;
                    }
                }

                return task;
            }
        }

        @Override
        public final SimpleDisposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            // A delay of zero or less is treated as an immediate schedule.
            if (delay <= 0L) {
                return this.schedule(run);
            } else if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            } else {
                // Two-level handle. direct is built around first, and first receives the timer
                // task. When the delay ends, WorkerTask puts the queued task's disposable into
                // direct, so the returned handle reaches whichever stage is current.
                SequentialDisposable first = new SequentialDisposable();
                SequentialDisposable direct = new SequentialDisposable(first);
                Objects.requireNonNull(run, "run is null");
                WorkerTask workerTask = new WorkerTask(direct, run);
                ScheduledTask scheduledTask = new ScheduledTask(workerTask, this.tasks);
                this.tasks.add(scheduledTask);

                Executor executor = this.executor;
                if (executor instanceof ScheduledExecutorService) {
                    try {
                        scheduledTask.setFuture(((ScheduledExecutorService)executor).schedule((Callable)scheduledTask, delay, unit));
                    } catch (RejectedExecutionException rejected) {
                        this.disposed = true;
                        RxJavaPlugins.onError(rejected);
                        return EmptyDisposable.INSTANCE;
                    }
                } else {
                    // For executors without timers the helper scheduler does the waiting.
                    // DisposableFuture wraps its disposable so that ScheduledTask can store it
                    // like a Future.
                    SimpleDisposable delayed = SchedulerHolder.scheduler.scheduleDelayed(scheduledTask, delay, unit);
                    DisposableFuture future = new DisposableFuture(delayed);
                    scheduledTask.setFuture(future);
                }

                DisposableHelper.replace(first, scheduledTask);
                return direct;
            }
        }

        @Override
        public final void dispose() {
            // If wip was 0, no drain is running, so the queue is cleared here. Otherwise the
            // running drain sees disposed and clears it.
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
                if (this.wip.getAndIncrement() == 0) {
                    this.queue.clear();
                }

            }
        }

        @Override
        public final void run() {
            // missed is the share of wip this drain has accounted for. Subtracting it when the
            // queue looks empty either ends the drain at 0 or loops again to pick up tasks added
            // meanwhile.
            int missed = 1;
            if (!this.trampoline) {
                MpscQueue<Runnable> queue = this.queue;

                while (true) {
                    // disposed is checked before each poll and after each task, so a dispose stops
                    // the drain between tasks and leaves the queue empty.
                    if (this.disposed) {
                        queue.clear();
                        break;
                    }
                    // 执行任务队列
                    Runnable task = queue.poll();
                    // An empty poll alone does not end the drain. A producer that offered after
                    // the poll has either already raised wip, which keeps the loop going, or will
                    // raise it from 0 and submit a new drain.
                    if (task == null) {
                        if (this.disposed) {
                            queue.clear();
                            break;
                        }
                        missed = this.wip.addAndGet(-missed);
                        if (missed == 0) {
                            break;
                        }
                        continue;
                    }

                    task.run();
                    if (this.disposed) {
                        queue.clear();
                        break;
                    }
                }
            } else {
                // In trampoline mode each submission runs one task, and the worker resubmits
                // itself while wip stays above 0.
                MpscQueue<Runnable> queue = this.queue;
                if (this.disposed) {
                    queue.clear();
                } else {
                    Runnable task = queue.poll();
                    task.run();
                    if (this.disposed) {
                        queue.clear();
                    } else if (this.wip.decrementAndGet() != 0) {
                        this.executor.execute(this);
                    }
                }
            }

        }

        /**
         * An int state tracks the task's life: 0 ready, 1 running, 2 finished, 3 being interrupted
         * by dispose, 4 disposed. runner holds the executing thread so dispose can interrupt it.
         * parent, when set, has the task removed once it finishes or is disposed.
         */
        public static final class InterruptibleTask extends AtomicInteger implements Runnable, SimpleDisposable {
            private static final long serialVersionUID = -3603436687413320876L;
            public final Runnable task;
            public final DisposableContainer parent;
            public volatile Thread runner;

            public InterruptibleTask(Runnable task, DisposableContainer parent) {
                this.task = task;
                this.parent = parent;
            }


            @Override
            public final void dispose() {
                while(true) {
                    int state = this.get();
                    // States 2 and above are finished or already being disposed, so there is
                    // nothing left to do.
                    if (state >= 2) {
                        return;
                    }

                    if (state == 0) {
                        // Not started: moving from 0 to 4 makes run's check or its compareAndSet
                        // fail, so the task is skipped.
                        if (!this.compareAndSet(0, 4)) {
                            continue;
                        }

                        if (this.parent != null) {
                            this.parent.delete(this);
                        }
                    } else {
                        // Running: state 3 tells run that an interrupt is in progress. The runner
                        // is interrupted, then the state is set to 4, which releases run's wait.
                        if (!this.compareAndSet(1, 3)) {
                            continue;
                        }

                        Thread thread = this.runner;
                        if (thread != null) {
                            thread.interrupt();
                            this.runner = null;
                        }

                        this.set(4);
                        if (this.parent != null) {
                            this.parent.delete(this);
                        }
                    }

                    return;
                }
            }


            @Override
            public final void run() {
                if (this.get() == 0) {
                    // runner is set before the 0-to-1 switch, so a dispose that reads state 1 can
                    // find the thread to interrupt.
                    this.runner = Thread.currentThread();
                    if (this.compareAndSet(0, 1)) {
                        try {
                            this.task.run();
                        } catch (Throwable ex) {
                            try {
                                RxJavaPlugins.onError(ex);
                                throw ex;
                            } finally {
                                this.runner = null;
                                if (!this.compareAndSet(1, 2)) {
                                    while(this.get() == 3) {
                                        Thread.yield();
                                    }

                                    Thread.interrupted();
                                } else if (this.parent != null) {
                                    this.parent.delete(this);
                                }
                            }
                        }

                        this.runner = null;
                        // If the move from 1 to 2 fails, dispose is interrupting. run waits while
                        // the state is 3, then Thread.interrupted() clears the flag so it does not
                        // carry into the thread's next work.
                        if (!this.compareAndSet(1, 2)) {
                            while(this.get() == 3) {
                                Thread.yield();
                            }

                            Thread.interrupted();
                        } else if (this.parent != null) {
                            this.parent.delete(this);
                        }
                    } else {
                        this.runner = null;
                    }

                }
            }
        }

        /**
         * Runs when a worker delay ends. It queues the real task on this worker and stores the
         * resulting disposable in the handle that scheduleDelayed returned.
         */
        public final class WorkerTask implements Runnable {
            public final SequentialDisposable sequential;
            public final Runnable task;

            public WorkerTask(SequentialDisposable first, Runnable second) {
                this.sequential = first;
                this.task = second;
            }

            @Override
            public final void run() {
                // 到期后把任务重新提交给本worker
                SimpleDisposable second = schedule(this.task);
                SequentialDisposable sequential = this.sequential;
                sequential.getClass();
                DisposableHelper.replace(sequential, second);
            }
        }

        /**
         * The flag becomes true after a run, even a failing one, or on dispose. run skips the task
         * whenever it reads true.
         */
        public static final class OnceRunnable extends AtomicBoolean implements Runnable, SimpleDisposable {

            private static final long serialVersionUID = -2421395018820541164L;
            public final Runnable task;

            public OnceRunnable(Runnable onceRunnable) {
                this.task = onceRunnable;
            }

            @Override
            public final void dispose() {
                // A run already under way is not stopped; only later runs skip the task.
                this.lazySet(true);
            }

            @Override
            public final void run() {
                if (!this.get()) {
                    try {
                        this.task.run();
                    } catch (Throwable ex) {
                        RxJavaPlugins.onError(ex);
                        throw ex;
                    } finally {
                        this.lazySet(true);
                    }

                }
            }

        }
    }

    /**
     * Runs on the helper scheduler when a fallback delay ends. It submits the ScheduledRunnable to
     * the outer executor and keeps that submission's disposable in the timed slot.
     */
    public final class DelayedDisposeTask implements Runnable {
        public final ScheduledRunnable task;

        public DelayedDisposeTask(ScheduledRunnable timed) {
            this.task = timed;
        }

        @Override
        public final void run() {
            SequentialDisposable timed = this.task.timed;
            SimpleDisposable disposable = scheduleDirect(this.task);
            timed.getClass();
            DisposableHelper.replace(timed, disposable);
        }
    }
}
