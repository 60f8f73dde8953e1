/*
 * Runs a background job that starts a periodic ticker on the I/O scheduler, then runs a
 * WorkCallable on an I/O thread and hands its Integer result to a CallbackDispatcher4 on the
 * Android main thread. The ticker lives only as long as that task, because doFinally disposes it
 * once the task succeeds or fails. doWork reports success as soon as both subscriptions are set
 * up, without waiting for the task to finish.
 */
package org.garrorio.worker;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.Logger2;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import unnamed.CallbackDispatcher4;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import unnamed.WorkCallable;

public class MPSWork extends Worker {
    public final Context appContext;

    public MPSWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.appContext = context;
        boolean hasStringInput = workerParams.getInputData().getKeyValueMap().get("") instanceof String;
    }

    @SuppressLint("CheckResult")
    @Override
    public final ListenableWorker.Result.Success doWork() {
        Logger2.debug("MPSWork", "MPSWork#doWork...");
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.io();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Both the initial delay and the period are 3000 in SECONDS, so the first tick comes 3000
        // s (50 minutes) after subscribe and another follows every 3000 s; Math.max keeps each
        // value at zero or above.
        Observable<Long> ticker = Observable.interval(Math.max(0L, 3000L), Math.max(0L, 3000L), unit, scheduler);
        Consumer<Object> onNext = Functions.emptyConsumer();
        Consumer<Throwable> onError = Functions.ERROR_CONSUMER;
        // Ticks are discarded and errors are reported. The subscription is disposed when the task ends.
        Disposable tickerSubscription = ticker.subscribe(onNext, onError);

        WorkCallable source = new WorkCallable(14);
        Single<Integer> task = Single.fromCallable(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(tickerSubscription::dispose);
        CallbackDispatcher4 dispatcher = new CallbackDispatcher4(this, 23);
        task.subscribe(new ConsumerSingleObserver<>(dispatcher, onError));
        // Returned before the callable or the dispatcher has necessarily run, so WorkManager
        // treats the work as done while the Rx chain carries on in its own threads.
        return new ListenableWorker.Result.Success();
    }
}
