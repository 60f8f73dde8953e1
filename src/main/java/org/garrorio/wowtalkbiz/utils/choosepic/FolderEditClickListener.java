/*
 * Handles taps on the folder list's edit header. While the application reports a chat target it
 * shows a toast and stops. Otherwise it creates the activity's MediaInputHelper once and asks it
 * to pick a photo.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.view.View;
import android.widget.Toast;

import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

import unnamed.Callback;
import unnamed.FileUtils;

public final class FolderEditClickListener implements View.OnClickListener {

    public final ChoosePicFolderEditActivity activity;

    public FolderEditClickListener(ChoosePicFolderEditActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View view) {
        // Picking is refused during an active chat target, and a short toast explains why.
        if (((WeldaBexApplication) activity.getApplication()).hasChatTarget()) {
            Toast.makeText(activity, R.string.operate_later_when_calling, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.mediaInputHelper == null) {
            // Created only once per activity and kept there, so onActivityResult can load the pick
            // with it. Its callback clears the app's foreground flag, which onResume sets again.
            activity.mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.CHATMESSAGE, new Callback() {
                @Override
                public void onComplete2() {
                    activity.setAppForeground(false);
                }
            });
        }
        activity.mediaInputHelper.pickPhoto(activity);

    }
}
