/*
 * Permission callback for the Google apps screens. When permission is granted, it opens the
 * credential's account chooser for a result under the stored request code; a refusal does nothing.
 */
package unnamed;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

public final class UploadResultCallback implements PermissionHelper.PermissionCallback {
    public final GoogleAppsBaseActivity activity;
    public final int requestCode;

    public UploadResultCallback(GoogleAppsBaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            activity.startActivityForResult(activity.credential.newChooseAccountIntent(), requestCode);
        }
    }
}
