/*
 * Closes the task edit screen after a save. It hides the loading view, returns RESULT_OK with the
 * task_id and need_refresh extras, and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class TaskSavedRunnable implements Runnable {
    public final TaskEditActivity activity;
    public final long taskId;
    public final boolean needRefresh;

    public TaskSavedRunnable(TaskEditActivity activity, long taskId, boolean needRefresh) {
        this.activity = activity;
        this.taskId = taskId;
        this.needRefresh = needRefresh;
    }

    @Override
    public final void run() {
        activity.dismissLoading();
        Intent data = new Intent();
        data.putExtra("task_id", taskId);
        data.putExtra("need_refresh", needRefresh);
        // The result must be set before finish() for the calling screen to receive it.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
