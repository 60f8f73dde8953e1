package org.garrorio.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.Logger2;
import unnamed.ErrorConsumer;
import unnamed.ConsumerObserver;
import unnamed.CallbackDispatcher4;
import unnamed.Observable;
import unnamed.CreateObservable;
import unnamed.IntervalObservable;
import unnamed.MainThreadScheduler;
import unnamed.SchedulerPool;
import unnamed.TaskScheduler;
import unnamed.WorkCallable;

/**
 * Background worker that starts Rx subscriptions and returns at once.
 */
public class MPSWork extends Worker {
    public final Context context;

    public MPSWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        boolean hasStringInput = workerParams.b.a.get("") instanceof String;
    }

    @SuppressLint("CheckResult")
    @Override
    public final ListenableWorker.Result.Success doWork() {
        Logger2.debug("MPSWork", "MPSWork#doWork...");
        TimeUnit unit = TimeUnit.SECONDS;
        TaskScheduler scheduler = SchedulerPool.timerScheduler;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Unit is seconds, so the first tick comes after 3000 s (50 minutes) and then every 50
        // minutes. Math.max keeps both values at zero or above.
        Observable<Long> ticker = new IntervalObservable(Math.max(0L, 3000L), Math.max(0L, 3000L), unit, scheduler);
        ErrorConsumer.Empty onNext = ErrorConsumer.EMPTY_CONSUMER;
        ErrorConsumer.Reporting onError = ErrorConsumer.ERROR_CONSUMER;
        // Ticks are discarded and errors are reported. The returned subscription is not kept.
        ticker.subscribe(onNext, onError);

        WorkCallable source = new WorkCallable(14);
        // Runs the callable on the worker scheduler and delivers the result on the main thread.
        Observable task = new CreateObservable<>(source)
                .subscribeOn(SchedulerPool.workerScheduler)
                .observeOn(MainThreadScheduler.instance());
        CallbackDispatcher4 dispatcher = new CallbackDispatcher4(this, 23);
        task.subscribeObserver(new ConsumerObserver<>(dispatcher, onError));
        // Reported as success whatever the task later does.
        return new ListenableWorker.Result.Success();
    }
}
