/*
 * Opens ChoosePicFolderEditActivity for a result once a permission request succeeds, while a
 * denied request does nothing; the result returns to the same activity with request code 8813, so
 * its onActivityResult must check for that value.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderEditActivity;

public final class ChoosePicPermissionCallback implements PermissionHelper.PermissionCallback {
    public final Activity activity;
    public final int requestCode;

    public ChoosePicPermissionCallback(Activity activity) {
        this.activity = activity;
        this.requestCode = 8813;
    }

    @Override
    public final void onResult(boolean granted) {
        int requestEditPic = ChoosePicFolderEditActivity.REQUEST_EDIT_PIC;
        if (granted) {
            Activity current = activity;
            current.startActivityForResult(new Intent(current, ChoosePicFolderEditActivity.class), requestCode);
        }
    }
}
