/*
 * Base runnable carrying a mutable timestamp and TaskContext; the no-argument constructor uses
 * timestamp 0 and TaskContexts.defaultContext.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public long timestamp;
    public TaskContext dispatcher;

    public TimedRunnable(long timestamp, TaskContext dispatcher) {
        this.timestamp = timestamp;
        this.dispatcher = dispatcher;
    }

    public TimedRunnable() {
        this(0L, TaskContexts.defaultContext);
    }

}
