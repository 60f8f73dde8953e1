/*
 * Click handler for a task menu action that closes the BottomButtonBoard and opens
 * TaskDetailActivity for the task. It can be built from a NewTaskStatusSelectedListActivity or a
 * TaskFragment; each constructor stores the activity used to start the detail screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;

public final class TaskDetailClickListener implements View.OnClickListener {

    public final Task task;
    /** The screen the menu was opened from (the status list or the task tab's host). */
    public final Activity activity;
    public final BottomButtonBoard bottomButtonBoard;

    public TaskDetailClickListener(NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity, BottomButtonBoard bottomButtonBoard, Task task) {
        this.activity = newTaskStatusSelectedListActivity;
        this.bottomButtonBoard = bottomButtonBoard;
        this.task = task;
    }

    /** From a task tab's row menu: the tab's activity opens the detail. */
    public TaskDetailClickListener(TaskFragment fragment, BottomButtonBoard bottomButtonBoard, Task task) {
        // Reads the fragment's activity field once, when the listener is built, not when the click
        // happens.
        this.activity = fragment.activity;
        this.bottomButtonBoard = bottomButtonBoard;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the menu is gone before the detail screen is started.
        this.bottomButtonBoard.dismiss();
        Activity activity = this.activity;
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        // The detail screen receives the task's serverId under the key task_id.
        intent.putExtra("task_id", this.task.serverId);
        activity.startActivity(intent);
    }
}
