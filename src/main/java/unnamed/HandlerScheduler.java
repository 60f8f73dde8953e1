/*
 * Adapts an Android Handler into an RxJava Scheduler. Each scheduled Runnable is wrapped in a
 * HandlerRunnable, posted as a delayed Message and returned as its own disposal handle. The
 * constructor fixes async to true, so messages are marked asynchronous and are not held back by
 * sync barriers. Workers share the scheduler's Handler but tag their messages with themselves, so
 * disposing one worker removes only its own pending messages.
 */
package unnamed;

import io.reactivex.Scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
  public final Handler handler;
  public final boolean async;

  public HandlerScheduler(Handler handler) {
    this.handler = handler;
    this.async = true;
  }

  @Override
  public final Scheduler.Worker2 createWorker() {
    return new HandlerWorker(handler, async);
  }

  @SuppressLint("NewApi")
  @Override
  public final DisposableHandle schedule(Runnable run, long delay, TimeUnit unit) {
    if (unit == null) throw new NullPointerException("unit == null");

    Handler handler = this.handler;

    HandlerRunnable scheduled = new HandlerRunnable(handler, run);

    Message message = Message.obtain(handler, scheduled);
    if (async) {
      message.setAsynchronous(true);
    }
    // The delay is converted to milliseconds, so a sub-millisecond delay truncates to 0 and posts
    // for the next pass of the loop.
    handler.sendMessageDelayed(message, unit.toMillis(delay));

    return scheduled;
  }

  /**
   * The disposed flag is volatile, so a dispose on one thread is seen by a schedule running on
   * another.
   */
  public static final class HandlerWorker extends Scheduler.Worker2 {
    public volatile boolean disposed;
    public final Handler handler;
    public final boolean async;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public final DisposableHandle schedule(Runnable run, long delay, TimeUnit unit) {
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      // Once disposed, nothing is posted and a no-op handle is returned.
      if (disposed) {
        return NoOpDisposable.INSTANCE;
      }

      HandlerRunnable scheduled = new HandlerRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.
      if (async) {
        message.setAsynchronous(true);
      }
      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return NoOpDisposable.INSTANCE;
      }

      return scheduled;
    }

    @Override
    public final void dispose() {
      disposed = true;
      // Removes every message whose obj is this worker, covering all of its pending runnables in
      // one call.
      handler.removeCallbacksAndMessages(this /* token */);
    }
  }

  public static final class HandlerRunnable implements Runnable, DisposableHandle {
    public final Handler handler;
    public final Runnable runnable;

    public HandlerRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    @Override public final void dispose() {
      // Removes only this wrapper's pending post; a run already in progress is not stopped.
      handler.removeCallbacks(this);
    }

    @Override public final void run() {
      try {
        runnable.run();
      } catch (Throwable t) {
        // Errors from the task go to ErrorHooks instead of propagating on the Handler's thread.
        ErrorHooks.onError(t);
      }
    }
  }
}
