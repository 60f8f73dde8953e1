/*
 * Click handler that dismisses the bottom button board, then opens TaskEditActivity in edit mode
 * for the held task and waits for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class TaskEditClickListener implements View.OnClickListener {

    public final NewTaskStatusSelectedListActivity activity;
    public final BottomButtonBoard board;
    public final Task task;

    public TaskEditClickListener(NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity, BottomButtonBoard bottomButtonBoard, Task task) {
        this.activity = newTaskStatusSelectedListActivity;
        this.board = bottomButtonBoard;
        this.task = task;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.board.dismiss();
        NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity = this.activity;
        Intent intent = new Intent(newTaskStatusSelectedListActivity, (Class<?>) TaskEditActivity.class);
        // The task's serverId is sent as task_id with edit_mode true. Request code 9 is what the
        // activity's onActivityResult has to check to recognise this return.
        intent.putExtra("task_id", this.task.serverId);
        intent.putExtra("edit_mode", true);
        newTaskStatusSelectedListActivity.startActivityForResult(intent, 9);
    }
}
