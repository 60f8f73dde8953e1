/*
 * Callable that, when called, wraps the stored task and callback in a RunningTask and submits it
 * to the owner's executor, returning whatever submit returns rather than the task's own result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SubmittedTask implements Callable {
  public final TaskDispatcher owner;
  public final Callable task;
  public final TaskCallbacks.Callback listener;

  public SubmittedTask(final TaskDispatcher owner, final Callable task, final TaskCallbacks.AbstractFutureCallback listener) {
    this.owner = owner;
    this.task = task;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    final TaskDispatcher owner = this.owner;
    final TaskCallbacks.Callback listener = this.listener;
    final Callable task = this.task;
    return owner.executor.submit(new RunningTask(5, task, listener));
  }
}
