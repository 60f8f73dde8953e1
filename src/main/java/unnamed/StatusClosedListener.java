/*
 * Click handler of a status choice in the task edit screen: it dismisses the bottom board first,
 * then sets the task status to 5 through the view model.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class StatusClosedListener implements View.OnClickListener {
    public final TaskEditActivity activity;

    public StatusClosedListener(TaskEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bottomBoard.dismiss();
        activity.viewModel.setTaskStatus(5);
    }
}
