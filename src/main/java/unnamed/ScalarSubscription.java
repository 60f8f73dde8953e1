/*
 * Delivers one value to an observer, either pushed by run or pulled through the fused poll, using
 * the integer as state. 0 is fresh, 1 fused and waiting, 2 emitting from run, and 3 finished or
 * disposed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription<T> extends AtomicInteger implements FusionRequester<T>, Runnable {
    private static final long serialVersionUID = 3880992722410194083L;
    public final Observer<? super T> downstream;
    public final T value;

    public ScalarSubscription(Observer<? super T> observer, T t) {
        this.downstream = observer;
        this.value = t;
    }

    @Override
    public final void clear() {
        lazySet(3);
    }

    @Override
    public final void dispose() {
        set(3);
    }

    @Override
    public final boolean isEmpty() {
        return get() != 1;
    }

    @Override
    public final boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() {
        // The value is returned only once, and only after fusion; any later call gets null.
        if (get() != 1) {
            return null;
        }
        lazySet(3);
        return this.value;
    }

    @Override
    public final int requestFusion(int i) {
        // Fusion is granted in mode 1 whatever is requested, and since the state leaves 0, run
        // then does nothing.
        lazySet(1);
        return 1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The plain read skips the compare-and-set once past 0, and the compare-and-set lets only
        // one caller emit.
        if (get() != 0 || !compareAndSet(0, 2)) {
            return;
        }
        Observer<? super T> observer = this.downstream;
        observer.onNext(this.value);
        // If onNext disposed this (state 3), onComplete is skipped.
        if (get() != 2) {
            return;
        }
        lazySet(3);
        observer.onComplete();
    }
}
