/*
 * A small AsyncTask: executeOnExecutor runs doInBackground inside a FutureTask on the given
 * executor, and its result reaches onPostExecute or onCancelled on the main thread. Delivery goes
 * through finish, which resultPosted limits to one post, whether finish is called when the body
 * ends, by done() on cancellation or by a subclass. publishProgress posts values to the main
 * thread unless the task is cancelled.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTaskBase<Params, Progress, Result> {

    public enum TaskState {
        PENDING,
        RUNNING,
        FINISHED
    }

    /**
     * A static handler on the main looper, so every callback runs on the UI thread no matter which
     * thread calls finish or publishProgress.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile TaskState state = TaskState.PENDING;
    public final AtomicBoolean isCancelled = new AtomicBoolean();
    /**
     * Only the first finish call wins; later ones, such as the body ending after a cancel, are
     * dropped.
     */
    private final AtomicBoolean resultPosted = new AtomicBoolean();
    private Params[] params;
    /**
     * False for a task whose doInBackground only starts its work and whose callback finishes it
     * (a transfer): its result is then posted by that finish, not on doInBackground's return.
     */
    public boolean finishOnReturn = true;
    /**
     * If doInBackground throws, finally still reaches finish(null), and the exception is kept in
     * the future.
     */
    public final FutureTask<Result> future = new FutureTask<Result>(() -> {
        Result result = null;
        boolean returned = false;
        try {
            result = doInBackground(params);
            returned = true;
        } finally {
            // The check !returned sends a thrown body to finish even when finishOnReturn is false.
            if (finishOnReturn || !returned) {
                finish(result);
            }
        }
        return result;
    }) {
        @Override
        protected void done() {
            // On a cancel, finish(null) is queued unless a result was already posted.
            if (isCancelled()) {
                AsyncTaskBase.this.isCancelled.set(true);
                finish(null);
            }
        }
    };

    public Result doInBackground(Params... params) {
        return null;
    }

    public void onPreExecute() {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public void onCancelled(Result result) {
    }

    /**
     * A task runs at most once, and a second call throws. onPreExecute runs on the calling thread
     * before the work is handed off.
     */
    public final AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        if (state != TaskState.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + state);
        }
        onPreExecute();
        state = TaskState.RUNNING;
        this.params = params;
        executor.execute(future);
        return this;
    }

    /**
     * Values are dropped once the task is cancelled.
     */
    public final void publishProgress(Progress... values) {
        if (!isCancelled.get()) {
            mainHandler.post(() -> onProgressUpdate(values));
        }
    }

    public final void finish(Result result) {
        if (resultPosted.compareAndSet(false, true)) {
            // isCancelled is read when the main thread runs this block, so a result posted just
            // before a cancel still goes to onCancelled.
            mainHandler.post(() -> {
                if (isCancelled.get()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                // FINISHED is set only after the callback has returned.
                state = TaskState.FINISHED;
            });
        }
    }
}
