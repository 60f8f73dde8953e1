/*
 * Adapts a Callable3 callback into an RxJava Observable. Each subscription gets a fresh Emitter,
 * which is handed to the observer through onSubscribe before the source runs, so the observer can
 * dispose it at any point. The Emitter forwards values and terminal events until it is disposed,
 * and both terminal events dispose it.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class CreateObservable<T> extends Observable<T> {
    public final Callable3<T> source;

    public CreateObservable(Callable3<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        Emitter emitter = new Emitter(observer);
        observer.onSubscribe(emitter);
        try {
            this.source.subscribe(emitter);
        }
        catch(Throwable ex) {
            // A non-fatal exception thrown by the source becomes onError on the emitter;
            // throwIfFatal rethrows fatal ones.
            Exceptions.throwIfFatal(ex);
            emitter.onError(ex);
        }
    }

    /**
     * The AtomicReference holds the emitter's own Disposable slot; DisposableHelper marks it
     * disposed, and every emit method checks that mark.
     */
    public static final class Emitter<T> extends AtomicReference<Disposable> implements Disposable {
        private static final long serialVersionUID = -3434801548987643227L;
        public final Observer<? super T> observer;

        public Emitter(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public final String toString() {
            return Emitter.class.getSimpleName() + "{" + super.toString() + "}";
        }

        public final void onComplete() {
            if(!DisposableHelper.isDisposed(this.get())) {
                try {
                    this.observer.onComplete();
                }
                finally {
                    // Disposing in finally ends the emitter even if the observer's onComplete
                    // throws.
                    DisposableHelper.dispose(this);
                }
            }
        }

        public final void onError(Throwable error) {
            if(!DisposableHelper.isDisposed(this.get())) {
                try {
                    this.observer.onError(error);
                }
                finally {
                    DisposableHelper.dispose(this);
                }
                return;
            }
            // An error that arrives after disposal has no observer to reach, so it goes to the
            // global RxJavaPlugins handler rather than being dropped.
            RxJavaPlugins.onError(error);
        }

        public final void onNext(T value) {
            // A null value becomes a NullPointerException delivered through onError, which also
            // disposes the emitter.
            if(value == null) {
                this.onError(new NullPointerException("onNext called with a null value."));
                return;
            }
            if(!DisposableHelper.isDisposed(this.get())) {
                this.observer.onNext(value);
            }
        }
    }

}
