/*
 * Mirrors the observed attachment list onto the task edit screen. It marks the photo icon,
 * rewrites the count label, hands the list to the image adapter and redraws it.
 */
package org.garrorio.wowtalkbiz.wow.task;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;

public final class AttachmentListUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public AttachmentListUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        ArrayList arrayList2 = (ArrayList) o;
        super.onChanged(arrayList2);
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.binding.iconPhoto.setSelected(arrayList2.size() > 0);
        // The limit shown is fixed at 9, so with 3 items the label is the files title followed by
        // (3/9).
        taskEditActivity.binding.labelText.setText(String.format("%s (%d/9)", new Object[]{taskEditActivity.getString(R.string.task_management_task_files), Integer.valueOf(arrayList2.size())}));
        taskEditActivity.imageAdapter.setPhotos(arrayList2);
        taskEditActivity.imageAdapter.notifyDataSetChanged();
    }
}
