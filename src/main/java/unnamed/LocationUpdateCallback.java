/*
 * Location callback that handles the fused location provider from Google Play services for a
 * LocationAddressResolver. It geocodes the latest fix and reports the address or a failure to the
 * callback. The callback must be a CreateTimelineActivity.LocationCallback2, since every report
 * casts to that type. On every path that reports, it clears the resolver's isRequesting flag and
 * unregisters itself from the location client. This makes each request one-shot.
 */
package unnamed;

import android.location.Location;
import android.util.Pair;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class LocationUpdateCallback extends LocationCallback {
    public final LocationAddressResolver owner;
    public final LocationAddressResolver.Callback callback;

    public LocationUpdateCallback(LocationAddressResolver locationAddressResolver, LocationAddressResolver.Callback locationCallback) {
        this.owner = locationAddressResolver;
        this.callback = locationCallback;
    }

    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationAvailability(LocationAvailability locationAvailability) {
        // While the location stays available, nothing happens and the next result is awaited;
        // losing availability is reported as a failure.
        if (locationAvailability.isLocationAvailable()) {
            return;
        }
        ((CreateTimelineActivity.LocationCallback2) this.callback).onLocationFailed();
        this.owner.isRequesting = false;
        this.owner.locationClient.removeLocationUpdates(this);
    }

    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationResult(LocationResult locationResult) {
        LocationAddressResolver locationAddressResolver = this.owner;
        LocationAddressResolver.Callback locationCallback = this.callback;
        // A null result is reported as a failure, the same as a failed geocode.
        if (locationResult != null) {
            Pair geocodeLocation = LocationAddressResolver.geocodeLocation(locationAddressResolver.context, locationResult.getLastLocation());
            // The pair's first element is a status, and only 0 takes the success branch that
            // passes latitude, longitude and the address string to the activity.
            if (((Integer) geocodeLocation.first).intValue() == 0) {
                Location lastLocation = locationResult.getLastLocation();
                String str = (String) geocodeLocation.second;
                CreateTimelineActivity.LocationCallback2 locationCallback2 = (CreateTimelineActivity.LocationCallback2) locationCallback;
                locationCallback2.getClass();
                // Any exception from setLocation is swallowed, so the flag reset and
                // unregistration below still run.
                try {
                    CreateTimelineActivity createTimelineActivity = locationCallback2.outerActivity;
                    double latitude = lastLocation.getLatitude();
                    double longitude = lastLocation.getLongitude();
                    int i = CreateTimelineActivity.LOG_INDEX;
                    createTimelineActivity.setLocation(latitude, longitude, str);
                } catch (Exception unused) {
                }
            } else {
                ((Integer) geocodeLocation.first).intValue();
                ((CreateTimelineActivity.LocationCallback2) locationCallback).onLocationFailed();
            }
        } else {
            ((CreateTimelineActivity.LocationCallback2) locationCallback).onLocationFailed();
        }
        // Runs after success and after failure alike, so this callback never handles a second
        // result.
        locationAddressResolver.isRequesting = false;
        locationAddressResolver.locationClient.removeLocationUpdates(this);
    }
}
