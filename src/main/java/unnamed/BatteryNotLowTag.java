/*
 * Holds a tag string computed once, at class load, by Logger4.withPrefix.
 */
package unnamed;

public final class BatteryNotLowTag {
   public static final String TAG;

   static {
      String tag = Logger4.withPrefix("BatteryNotLowTracker");
      TAG = tag;
   }
}
