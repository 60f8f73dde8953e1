/*
 * Runnable that holds an index and a start and end time for a Dispatcher. When run, it hands all
 * three unchanged to that dispatcher's listener through onEvent.
 */
package unnamed;

public final class DispatchEventRunnable implements Runnable {
    public final HandlerHolder.Dispatcher target;
    public final int index;
    public final long startTime;
    public final long endTime;

    public DispatchEventRunnable(HandlerHolder.Dispatcher dispatcher, int index, long startTime, long endTime) {
        this.target = dispatcher;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        HandlerHolder.Dispatcher dispatcher = this.target;
        int index = this.index;
        long startTime = this.startTime;
        long endTime = this.endTime;
        int configValue = AppConstants.CONFIG_VALUE;
        // The listener is read from the dispatcher when the task runs, not when it is built.
        dispatcher.listener.onEvent(index, startTime, endTime);
    }
}
