/*
 * Abstract event loop that exposes its worker thread and hands delayed tasks to
 * DefaultRunner.INSTANCE.
 */
package unnamed;

public abstract class BaseThreadTask extends EventLoopBase {
    public abstract Thread getWorkerThread();

    public void scheduleTask(long j, DelayedLoop.Task taskSchedulerResume) {
        DefaultRunner.INSTANCE.schedule(j, taskSchedulerResume);
    }
}
