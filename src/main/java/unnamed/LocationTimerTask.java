/*
 * Runs as a timer task that, while the resolver is still requesting, asks the location client for
 * the last known location and passes the result to a LastLocationListener built with this task and
 * the callback.
 */
package unnamed;

import java.util.TimerTask;

public final class LocationTimerTask extends TimerTask {
    public final LocationAddressResolver tracker;
    public final LocationAddressResolver.Callback callback;

    public LocationTimerTask(LocationAddressResolver tracker, LocationAddressResolver.Callback callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Ticks that arrive after requesting stops are ignored, so no further lookups start.
        if (this.tracker.isRequesting) {
            this.tracker.locationClient.getLastLocation().addOnSuccessListener(new LastLocationListener(this, this.callback));
        }
    }
}
