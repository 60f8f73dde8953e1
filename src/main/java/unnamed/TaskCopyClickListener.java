package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;

/**
 * Opens task creation in copy mode for the task captured at construction, not anything read from
 * the clicked view.
 */
public final class TaskCopyClickListener implements View.OnClickListener {
    /** The screen the menu was opened from (the status list or the task tab's host). */
    public final Activity activity;
    public final BottomButtonBoard buttonBoard;
    public final Task task;

    public TaskCopyClickListener(NewTaskStatusSelectedListActivity activity, BottomButtonBoard buttonBoard, Task task) {
        this.activity = activity;
        this.buttonBoard = buttonBoard;
        this.task = task;
    }

    /** From a task tab's row menu: the tab's activity starts the copy. */
    public TaskCopyClickListener(TaskFragment fragment, BottomButtonBoard buttonBoard, Task task) {
        this.activity = fragment.activity;
        this.buttonBoard = buttonBoard;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.buttonBoard.dismiss();

        Context context = this.activity; // 使用 Activity 中的 Context
        Intent intent = new Intent(context, NewTaskCreateActivity.class);
        // The copy flag and the task id are always sent together.
        intent.putExtra("task_copy", true);
        intent.putExtra("task_id", this.task.id); // 使用 Task 中的 ID
        context.startActivity(intent);
    }
}
