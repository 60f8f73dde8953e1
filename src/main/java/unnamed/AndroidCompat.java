/*
 * Static wrappers over Android calls: fixed flag objects for package-manager queries, a typed read
 * of the selectedItems list from a Bundle, and a fixed image format set on an ImageReader builder.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class AndroidCompat {
   public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
      return PackageManager.ApplicationInfoFlags.of(128L);
   }

   public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
      return PackageManager.PackageInfoFlags.of(0L);
   }

   public static ArrayList getSelectedItems(Bundle bundle) {
      // Returns null when the bundle holds no list under that key.
      return bundle.getParcelableArrayList("selectedItems", Parcelable.class);
   }

   public static void setPrivateImageFormat(ImageReader.Builder builder) {
      builder.setImageFormat(34);
   }
}
