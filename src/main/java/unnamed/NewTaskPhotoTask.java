/*
 * A photo-compression task for the new-task screen. Each progress update adds one photo to the
 * activity's list and refreshes the screen through refreshAfterPhotoChange, and completion
 * dismisses the loading indicator.
 */
package unnamed;

import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class NewTaskPhotoTask extends TaskHelper.PhotoCompressTask {
    public final NewTaskCreateActivity activity;

    public NewTaskPhotoTask(NewTaskCreateActivity newTaskCreateActivity) {
        this.activity = newTaskCreateActivity;
    }

    @Override
    public final void onPostExecute(Object obj) {
        this.activity.loadingHelper.dismiss();
    }

    @Override
    public final void onProgressUpdate(WPhoto[] objArr) {
        // Only the first element is read, so any further photos in the same update are ignored.
        WPhoto photo = objArr[0];
        this.activity.photos.add(photo);
        NewTaskCreateActivity.refreshAfterPhotoChange(this.activity, photo);
    }
}
