package unnamed;

import android.app.Activity;
import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;

/**
 * The "share" entry of a task row's action sheet: the sheet is closed and the task is forwarded
 * through ForwardHelper.forwardTask, as the detail screen's share does.
 */
public final class TaskShareClickListener implements View.OnClickListener {
    public final Activity activity;
    public final BottomButtonBoard board;
    public final Task task;

    public TaskShareClickListener(NewTaskStatusSelectedListActivity activity, BottomButtonBoard board, Task task) {
        this.activity = activity;
        this.board = board;
        this.task = task;
    }

    /** From a task tab's row menu: the tab's activity forwards the task. */
    public TaskShareClickListener(TaskFragment fragment, BottomButtonBoard board, Task task) {
        this.activity = fragment.activity;
        this.board = board;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Closes the sheet the way the sheet's other entries do (BottomButtonBoard.dismiss).
        this.board.dismiss();
        ForwardHelper.forwardTask(this.activity, this.task);
    }
}
