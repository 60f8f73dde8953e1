/*
 * Click handler that first dismisses the activity's bottom board and then sets the view model's
 * task status to 3.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class TaskEditClickListener3 implements View.OnClickListener {
    public final TaskEditActivity activity;

    public TaskEditClickListener3(TaskEditActivity taskEditActivity) {
        this.activity = taskEditActivity;
    }

    public void onClick(View view) {
        TaskEditActivity taskEditActivity;

        taskEditActivity = activity;
        taskEditActivity.bottomBoard.dismiss();
        taskEditActivity.viewModel.setTaskStatus(3);
    }
}
