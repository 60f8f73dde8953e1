/*
 * Runs each task at once on the calling thread, before execute returns.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ImmediateExecutor
        implements Executor {

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
