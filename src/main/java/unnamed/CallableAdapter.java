/*
 * Wraps a TaskHost and a TaskRequest as a Callable, so the task can be handed to code that runs
 * Callables.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableAdapter implements Callable {

    public final TaskHost owner;

    public final TaskRequest input;

    public CallableAdapter(TaskHost owner, TaskRequest input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final Object call() throws Exception {
        // Returns whatever TaskHost.runTask produces, and lets any exception it throws pass
        // through to the caller.
        return TaskHost.runTask(this.owner, this.input);
    }
}
