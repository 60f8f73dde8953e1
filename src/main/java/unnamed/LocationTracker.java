/*
 * Holds a context, a LocationManager and a mutable state of an enabled flag and a timestamp, plus
 * a static slot for one shared tracker.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

public final class LocationTracker {
  /**
   * Created once for each tracker and never replaced, while its fields stay open to change.
   */
  public final LocationState state = new LocationState();

  public static LocationTracker instance;

  public final Context context;
  public final LocationManager locationManager;

  public static final class LocationState {
    public boolean enabled;
    public long timestamp;
  }

  public LocationTracker(Context context, LocationManager locationManager) {
    this.context = context;
    this.locationManager = locationManager;
  }

}
