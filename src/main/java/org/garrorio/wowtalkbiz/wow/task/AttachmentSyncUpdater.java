/*
 * Mirrors the observed file list onto the task edit screen. It marks the document icon when the
 * list is non-empty and refreshes the file adapter.
 */
package org.garrorio.wowtalkbiz.wow.task;

import java.util.ArrayList;

public final class AttachmentSyncUpdater extends TaskEditActivity.TaskRefreshObserver {
    public final TaskEditActivity activity;

    public AttachmentSyncUpdater(TaskEditActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        ArrayList list = (ArrayList) o;
        super.onChanged(list);
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.binding.iconDoc.setSelected(list.size() > 0);
        ArrayList list2 = taskEditActivity.fileAdapter.files;
        // Copies into the adapter's own list in place, so the adapter keeps its list instance.
        list2.clear();
        list2.addAll(list);
        taskEditActivity.fileAdapter.notifyDataSetChanged();
    }
}
