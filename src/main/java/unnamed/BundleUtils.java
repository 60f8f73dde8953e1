package unnamed;

import android.os.Bundle;

public final class BundleUtils {
  /**
   * The overload of getParcelable that takes a Class parameter only exists from API level 33.
   */
  public static <T> T getParcelable(Bundle in, String key, Class<T> clazz) {
    return in.getParcelable(key, clazz);
  }
}
