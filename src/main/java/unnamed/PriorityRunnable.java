/*
 * Wraps a runnable and lowers the calling thread to background priority before running it. The
 * lower priority stays on that thread after run returns.
 */
package unnamed;

public final class PriorityRunnable
        implements Runnable
{

    @Override
    public final void run()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }

    public final Runnable runnable;

    public PriorityRunnable(Runnable runnable1)
    {
        runnable = runnable1;
    }
}
