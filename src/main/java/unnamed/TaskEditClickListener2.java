/*
 * On click, dismisses the activity's bottom board and then sets the view model's task status to 2,
 * in that order.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class TaskEditClickListener2 implements View.OnClickListener {

    public final  TaskEditActivity activity;

    public TaskEditClickListener2(TaskEditActivity taskEditActivity) {
        this.activity = taskEditActivity;
    }

    @Override 
    public void onClick(View view) {
        TaskEditActivity taskEditActivity = this.activity;
        taskEditActivity.bottomBoard.dismiss();
        taskEditActivity.viewModel.setTaskStatus(2);
    }
}
