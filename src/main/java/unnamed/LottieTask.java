/*
 * Produces a single outcome, either a value or a throwable, and delivers it to success or failure
 * listeners. The outcome comes from a callable, run at once on the calling thread or on a shared
 * cached pool through LottieFutureTask, whose done hook stores it. The LayerModel constructor
 * stores a ready value directly. setResult accepts only one outcome: on the main looper it
 * notifies immediately, and elsewhere it posts a DispatchRunnable14 to the main-thread handler.
 * Listeners added after completion receive the stored outcome at once and are also kept.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public final class LottieTask<T> {
    /**
     * One cached pool is shared by all tasks; it creates threads as needed.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new LottieThreadFactory());
    public final LinkedHashSet successListeners;
    public final LinkedHashSet failureListeners;
    public final Handler handler;
    /**
     * volatile so that an outcome written on a pool thread is visible to the main thread and to
     * listener registration.
     */
    public volatile LottieResult<T> result;

    public static final class LottieFutureTask<T> extends FutureTask<LottieResult<T>> {
        public LottieTask<T> owner;

        public LottieFutureTask(Callable callable) {
            super(callable);
        }

        @Override
        public final void done() {
            try {
                // A cancelled future leaves the result unset, so no listener is ever called.
                if (isCancelled()) {
                    return;
                }
                try {
                    this.owner.setResult((LottieResult) get());
                } catch (InterruptedException | ExecutionException e) {
                    // A failure inside the callable arrives as an ExecutionException, and that
                    // wrapper, not its cause, becomes the stored throwable.
                    this.owner.setResult(new LottieResult<>(e));
                }
            } finally {
                // Clearing owner in finally drops the link to the task however done exits.
                this.owner = null;
            }
        }
    }

    public LottieTask(Callable<LottieResult<T>> callable, boolean z) {
        this.successListeners = new LinkedHashSet<>(1);
        this.failureListeners = new LinkedHashSet<>(1);
        this.handler = new Handler(Looper.getMainLooper());
        this.result = null;
        // When z is true the callable runs synchronously. Any Throwable, including an Error,
        // becomes a failure result instead of propagating.
        if (z) {
            try {
                setResult(callable.call());
            } catch (Throwable th) {
                setResult(new LottieResult<>(th));
            }
        } else {
            Executor taskExecutor = LottieTask.executor;
            LottieFutureTask lottieFutureTask = new LottieFutureTask<>(callable);
            lottieFutureTask.owner = this;
            taskExecutor.execute(lottieFutureTask);
        }
    }

    public LottieTask(LayerModel layerModel) {
        this.successListeners = new LinkedHashSet<>(1);
        this.failureListeners = new LinkedHashSet<>(1);
        this.handler = new Handler(Looper.getMainLooper());
        this.result = null;
        setResult(new LottieResult<>(layerModel));
    }

    public LottieTask() {
        throw null;
    }

    public final synchronized void addFailureListener(ResultCallback2 resultCallback2) {
        LottieResult<T> lottieResult = this.result;
        // An already failed task calls the new listener at once with the stored throwable; the
        // listener is then kept as well.
        if (lottieResult != null) {
            Throwable th = lottieResult.exception;
            if (th != null) {
                resultCallback2.onResult(th);
            }
        }
        this.failureListeners.add(resultCallback2);
    }

    public final synchronized void addSuccessListener(ResultCallback2 resultCallback2) {
        LottieResult<T> lottieResult = this.result;
        if (lottieResult != null) {
            T obj = lottieResult.value;
            if (obj != null) {
                resultCallback2.onResult(obj);
            }
        }
        this.successListeners.add(resultCallback2);
    }

    public final synchronized void setFailure(Throwable th) {
        // Iterates over a copy so a callback can add or remove listeners without a
        // ConcurrentModificationException. With no failure listeners, the error goes only to the
        // logger.
        ArrayList arrayList = new ArrayList<>(this.failureListeners);
        if (arrayList.isEmpty()) {
            LottieLogger.warnOnce("Lottie encountered an error but no failure listener was added:", th);
            return;
        }
        for (ResultCallback2 resultCallback2 : (ArrayList<ResultCallback2>) arrayList) {
            resultCallback2.onResult(th);
        }
    }

    public final void notifyListeners() {
        LottieResult<T> lottieResult = this.result;
        if (lottieResult == null) {
            return;
        }
        T obj = lottieResult.value;
        // A non-null value selects the success path; otherwise the stored exception goes to the
        // failure listeners.
        if (obj != null) {
            synchronized (this) {
                Iterator it = new ArrayList<>(this.successListeners).iterator();
                while (it.hasNext()) {
                    ((ResultCallback2) it.next()).onResult(obj);
                }
            }
        } else {
            setFailure(lottieResult.exception);
        }
    }

    public final synchronized void removeFailureListener(ResultCallback2 resultCallback2) {
        this.failureListeners.remove(resultCallback2);
    }

    public final void setResult(LottieResult<T> lottieResult) {
        if (this.result != null) {
            // A second outcome throws IllegalStateException, so listeners are notified from one
            // result only.
            throw new IllegalStateException("A task may only be set once.");
        }
        this.result = lottieResult;
        // Comparing loopers tells whether the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners();
        } else {
            DispatchRunnable14 dispatchRunnable = new DispatchRunnable14(this, 15);
            this.handler.post(dispatchRunnable);
        }
    }
}
