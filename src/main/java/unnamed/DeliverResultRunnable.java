/*
 * Runnable that delivers a stored result to a ResultDispatcher target when run.
 */
package unnamed;

public final class DeliverResultRunnable implements Runnable {
   public final ResultDispatcher.Target target;
   public final LoadCallbacks.Result result;

   public DeliverResultRunnable(ResultDispatcher.Target target, LoadCallbacks.Wrapper.WrappedResult result) {
      this.target = target;
      this.result = result;
   }

   @Override
   public final void run() {
      LoadCallbacks.Result pending = this.result;
      ResultDispatcher.Target receiver = this.target;
      // The result is stored on the target before dispatch is called, so it is in place when
      // dispatch runs.
      receiver.pendingResult = pending;
      receiver.dispatch();
   }
}
