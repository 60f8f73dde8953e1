/*
 * Click handler for a task's delete option that closes the bottom board and shows a confirmation
 * dialog with a red button, whose confirm action is a BoardClickListener bound to the task.
 */
package unnamed;

import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;

public final class DeleteTaskClickListener implements View.OnClickListener {
    public final NewTaskStatusSelectedListActivity activity;
    public final TaskFragment fragment;
    public final BottomButtonBoard board;
    public final Task task;

    /**
     * Exactly one of activity and fragment is non-null, set by the constructor used; onClick
     * relies on this to pick the dialog's context.
     */
    public DeleteTaskClickListener(NewTaskStatusSelectedListActivity activity, BottomButtonBoard board, Task task) {
        this.activity = activity;
        this.fragment = null;
        this.board = board;
        this.task = task;
    }

    public DeleteTaskClickListener(TaskFragment fragment, BottomButtonBoard board, Task task) {
        this.activity = null;
        this.fragment = fragment;
        this.board = board;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The board is closed before the dialog is built.
        this.board.dismiss();
        int state = NewTaskStatusSelectedListActivity.STATE_NONE;
        NewTaskStatusSelectedListActivity activity = this.activity;
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity != null ? activity : fragment.activity);
        dialog.setMessage(R.string.task_management_dialog_delete);
        dialog.buttonColor = R.color.red;
        // The listener code depends on the owner: 11 with the activity and 15 with the fragment.
        dialog.confirmListener = activity != null ? new BoardClickListener(11, this.activity, this.task) : new BoardClickListener(15, this.fragment, this.task);
        dialog.show(false);
    }
}
