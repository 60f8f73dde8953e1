/*
 * Opens the picture folder picker once a permission request answers. On grant, it writes the
 * maximum count and loaded flag into MediaStoreQuery's static fields, then starts the folder
 * activity for a result with the items already selected. On denial, it does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;

public final class ChoosePicLauncher implements PermissionHelper.PermissionCallback {
   public final int maxCount;
   public final boolean loaded;
   public final Activity activity;
   public final ArrayList selectedItems;
   public final int requestCode;

   public ChoosePicLauncher(int maxCount, Activity activity, ArrayList selectedItems) {
      this.maxCount = maxCount;
      this.loaded = false;
      this.activity = activity;
      this.selectedItems = selectedItems;
      // Fixed at 2, so the calling activity's onActivityResult sees request code 2 for this
      // picker.
      this.requestCode = 2;
   }

   @Override
   public final void onResult(boolean granted) {
      int folderRequestCode = ChoosePicFolderActivity.requestCode;
      if (granted) {
         MediaStoreQuery.maxCount = this.maxCount;
         MediaStoreQuery.loaded = this.loaded;
         Activity activity = this.activity;
         Intent intent = new Intent(activity, ChoosePicFolderActivity.class);
         intent.putStringArrayListExtra("selected_items", this.selectedItems);
         activity.startActivityForResult(intent, this.requestCode);
      }

   }
}
