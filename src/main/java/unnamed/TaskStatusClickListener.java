/*
 * Click handler that closes the bottom button board and then forwards the held task from the
 * activity through ForwardHelper.
 */
package unnamed;

import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;

public final class TaskStatusClickListener implements View.OnClickListener {
    public final NewTaskStatusSelectedListActivity activity;
    public final BottomButtonBoard board;
    public final Task task;

    public TaskStatusClickListener(NewTaskStatusSelectedListActivity activity, BottomButtonBoard board, Task task) {
        this.activity = activity;
        this.board = board;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The board is closed before forwarding begins, so it is gone whatever forwarding then
        // does.
        this.board.dismiss();
        ForwardHelper.forwardTask(this.activity, this.task);
    }
}
