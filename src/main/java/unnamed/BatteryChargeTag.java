/*
 * Holds one log tag, built by Logger4.tagWithPrefix from "BatteryChrgTracker".
 */
package unnamed;

public final class BatteryChargeTag {
    public static final String TAG = Logger4.tagWithPrefix("BatteryChrgTracker");
}
