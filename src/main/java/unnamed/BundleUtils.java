/*
 * Reads a Parcelable of a given class from a Bundle on any API level.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

public final class BundleUtils {
  @SuppressWarnings("deprecation")
  public static <T> T getParcelable(Bundle in, String key, Class<T> clazz) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return in.getParcelable(key, clazz);
    }
    // Before API 33, clazz.cast throws ClassCastException on a mismatched type.
    return clazz.cast(in.getParcelable(key));
  }
}
