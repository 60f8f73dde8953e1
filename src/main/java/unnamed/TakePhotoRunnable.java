/*
 * Handles a camera result for the task edit screen. run() passes the result intent to the
 * activity's media input helper on the calling thread and logs the time elapsed since startTime.
 * It then moves to the UI thread, dismisses the wait dialog and appends an unselected photo, built
 * from the file's local path, to the view model's photo list.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;

public final class TakePhotoRunnable implements Runnable {
    public final TaskEditActivity activity;
    public final Intent data;
    public final long startTime;

    public TakePhotoRunnable(TaskEditActivity activity, Intent data, long startTime) {
        this.activity = activity;
        this.data = data;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // A null file means the image could not be handled.
        WFile file = activity.mediaInputHelper.handleImageResult(activity, data, PhotoLimit.DEFAULT_PHOTO_LIMIT, null);
        Logger2.debug("TaskEditActivity", "take photo end, cost " + (System.currentTimeMillis() - startTime));
        TaskEditViewModel viewModel = activity.viewModel;
        activity.runOnUiThread(() -> {
            // The dialog is dismissed before the null check, so it also closes when handling
            // fails.
            activity.progressDialog.dismissWaitDialog();
            if (file == null) {
                Logger2.logError("TaskEditActivity", "handle image error");
                return;
            }
            WPhoto photo = new WPhoto();
            photo.selected = false;
            photo.localPath = file.localPath;
            // A new list is built and set, so observers receive a different list object. A null
            // current value starts the list empty.
            ArrayList<WPhoto> photos = new ArrayList<>();
            if (viewModel.photosLive.getValue() != null) {
                photos.addAll(viewModel.photosLive.getValue());
            }
            photos.add(photo);
            viewModel.photosLive.setValue(photos);
            viewModel.refreshView();
        });
    }
}
