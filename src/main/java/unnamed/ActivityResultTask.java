/*
 * Handles a photo picked or taken for MyInfoActivity. It turns the returned Intent into an image
 * file through the activity's MediaInputHelper, limited to the default photo and thumbnail sizes.
 * It then hands the local and thumbnail paths to the activity's pickCallback, together with a
 * completion that dismisses the wait dialog on the UI thread. If there is no helper or no file
 * comes out, it dismisses the wait dialog and shows a toast instead. Every UI change goes through
 * runOnUiThread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.weldabex.api.WFile;
import org.weldabex.ui.MediaInputHelper;

public final class ActivityResultTask implements Runnable {
    public final MyInfoActivity activity;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultTask(MyInfoActivity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        // The input board may not have been created, which leaves the helper null and sends the
        // run down the failure branch below.
        MediaInputHelper helper = activity.inputBoardManager == null ? null : activity.inputBoardManager.mediaInputHelper;
        // The gallery's picker answers with the picked paths ("result"); the camera and the crop with a URI.
        ArrayList<String> picked = data == null ? null : (ArrayList<String>) data.getSerializableExtra("result");
        // A null or empty list passes the original Intent through unchanged. Otherwise only the
        // first picked path is wrapped as a file URI in a new Intent, and any further picks are
        // ignored.
        Intent source = picked == null || picked.isEmpty() ? data : new Intent().setData(Uri.fromFile(new File(picked.get(0))));
        WFile file = helper == null ? null : helper.handleImageResult(activity, source, PhotoLimit.DEFAULT_PHOTO_LIMIT, PhotoLimit.THUMB_LIMIT);
        if (file == null) {
            activity.runOnUiThread(() -> {
                activity.toaster.dismissWaitDialog();
                activity.toaster.showToast(R.string.setting_myinfo_avatar);
            });
            return;
        }
        // requestCode is passed on unchanged so the callback can tell which request produced this
        // photo.
        activity.pickCallback.onPhotoSelected(requestCode, file.localPath, file.localThumbnailPath,
                () -> activity.runOnUiThread(activity.toaster::dismissWaitDialog));
    }
}
