/*
 * Deferred task that forwards a load event to the event handler of the relay's outer media source
 * set. The Pair's first value is cast to Integer and its second to RequestFactory.RequestKey, so
 * it must hold those types.
 */
package unnamed;

import android.util.Pair;

public final class ScheduledRunnable implements Runnable {
    public final MediaSourceSet.MediaSourceEventRelay relay;
    public final Pair target;
    public final CompletionCallback callback;
    public final ErrorListener listener;

    public ScheduledRunnable(MediaSourceSet.MediaSourceEventRelay relay, Pair target, CompletionCallback callback, ErrorListener listener) {
        this.relay = relay;
        this.target = target;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.relay.this$0.eventHandler.dispatchLoadEvent((Integer) this.target.first, (RequestFactory.RequestKey) this.target.second, this.callback, this.listener);
    }
}
