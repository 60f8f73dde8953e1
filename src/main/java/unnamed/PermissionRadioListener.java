/*
 * Saves the file-upload permission chosen in a radio group and closes the activity: the edit
 * button maps to 2, the preview button to 1 and any other checked id to 0. The value is stored
 * under chat_file_upload_wps_permission. RESULT_OK is set only when the value differs from the
 * level the screen opened with.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.ChatFileUploadWpsPermissionActivity;
import org.weldabex.api.AppPreferences;

public final class PermissionRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int initialPermission;
    public final ChatFileUploadWpsPermissionActivity activity;

    public PermissionRadioListener(int initialPermission, ChatFileUploadWpsPermissionActivity activity) {
        this.initialPermission = initialPermission;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Activity activity = this.activity;
        int paramPermission;
        switch(checkedId) {
            case R.id.permissionEditBtn:
                paramPermission = 2;
                break;
            case R.id.permissionPreviewBtn:
                paramPermission = 1;
                break;
            default:
                paramPermission = 0;
                break;
        }

        // getInstance() is called and its result dropped before the static preferences field is
        // read.
        AppPreferences.getInstance();
        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
        editor.putInt("chat_file_upload_wps_permission", paramPermission);
        // apply() writes in the background, so finishing right after does not wait for the disk.
        editor.apply();
        if (this.initialPermission != paramPermission) {
            activity.setResult(Activity.RESULT_OK);
        }

        activity.finish();
    }
}
