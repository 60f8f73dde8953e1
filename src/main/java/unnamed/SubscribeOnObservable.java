/*
 * Reactive operator that moves the subscription to the upstream source onto a given Scheduler,
 * while events pass straight through to the downstream observer. subscribeActual wraps the
 * observer, gives it the wrapper as its Disposable, then schedules a task that subscribes the
 * source; the wrapper keeps two handles, the scheduled task and the upstream subscription, and
 * dispose cancels both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends AbstractObservableWithUpstream<T, T> {
    public final Scheduler scheduler;

    public SubscribeOnObservable(ResultCallback6<T> resultCallback6, Scheduler scheduler) {
        super(resultCallback6);
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        SubscribeOnObserver<T> subscribeOnObserver = new SubscribeOnObserver<>(observer);
        // onSubscribe comes before scheduling so the downstream can dispose even before the task
        // runs; setOnce then stores the task's handle in the wrapper itself.
        observer.onSubscribe(subscribeOnObserver);
        SubscribeTask subscribeTask = new SubscribeTask(subscribeOnObserver);
        DisposableHelper.setOnce(subscribeOnObserver, this.scheduler.scheduleDirect(subscribeTask));
    }

    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> parent;

        public SubscribeTask(SubscribeOnObserver<T> subscribeOnObserver) {
            this.parent = subscribeOnObserver;
        }

        @Override // java.lang.Runnable
        public final void run() {
            ((Observable) SubscribeOnObservable.this.source).subscribe(this.parent);
        }
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        private static final long serialVersionUID = 8094547886072529208L;
        public final Observer<? super T> downstream;
        public final AtomicReference<Disposable> upstream = new AtomicReference<>();

        public SubscribeOnObserver(Observer<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onNext(T t) {
            // Events are forwarded on whichever thread the source emits from; only the
            // subscription is moved.
            this.downstream.onNext(t);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            DisposableHelper.setOnce(this.upstream, disposable);
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this);
        }
    }
}
