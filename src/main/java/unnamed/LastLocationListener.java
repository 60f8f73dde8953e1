/*
 * Receives the device's last known location for CreateTimelineActivity: a null location or a
 * failed geocode reports failure, otherwise the coordinates and resolved address are set on the
 * activity. In every case it then marks the resolver as no longer requesting and removes its
 * update listener.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import com.google.android.gms.tasks.OnSuccessListener;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class LastLocationListener implements OnSuccessListener<Location> {
    public final LocationTimerTask timerTask;
    public final LocationAddressResolver.Callback callback;

    public LastLocationListener(LocationTimerTask timerTask, LocationAddressResolver.Callback callback) {
        this.timerTask = timerTask;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Location location) {
        LocationAddressResolver tracker = timerTask.tracker;
        // The callback must be a CreateTimelineActivity.LocationCallback2; any other type throws
        // ClassCastException here.
        CreateTimelineActivity.LocationCallback2 locationCallback = (CreateTimelineActivity.LocationCallback2) callback;
        if (location == null) {
            locationCallback.onLocationFailed();
        } else {
            Pair<Integer, String> geocoded = LocationAddressResolver.geocodeLocation(tracker.context, location);
            // A first value of 0 marks a successful geocode, with the address text in second.
            if (geocoded.first == 0) {
                locationCallback.outerActivity.setLocation(location.getLatitude(), location.getLongitude(), geocoded.second);
            } else {
                locationCallback.onLocationFailed();
            }
        }
        tracker.isRequesting = false;
        tracker.locationClient.removeLocationUpdates(tracker.listener);
    }
}
