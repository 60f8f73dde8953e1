package unnamed;

import android.view.View;

/**
 * The cancel button of the permission dialog: the pending permission request ends as denied.
 */
public final class PermissionDialogCancelListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        PermissionHelper.finishRequest(false);
    }
}
