package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

/**
 * On click, closes the task editor's bottom board and then sets the view model's task status to 4.
 */
public final class TaskEditClickListener4 implements View.OnClickListener {
    public final TaskEditActivity activity;

    public TaskEditClickListener4(TaskEditActivity taskEditActivity) {
        this.activity = taskEditActivity;
    }

    @Override
    public void onClick(View view) {
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.bottomBoard.dismiss();
        taskEditActivity.viewModel.setTaskStatus(4);
    }
}
