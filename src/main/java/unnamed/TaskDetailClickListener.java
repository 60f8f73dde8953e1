package unnamed;

import android.content.Intent;
import android.view.View;

import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;

public final class TaskDetailClickListener implements View.OnClickListener {

    public final Task task;
    public final NewTaskStatusSelectedListActivity activity;
    public final BottomButtonBoard bottomButtonBoard;

    public TaskDetailClickListener(NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity, BottomButtonBoard bottomButtonBoard, Task task) {
        this.activity = newTaskStatusSelectedListActivity;
        this.bottomButtonBoard = bottomButtonBoard;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.bottomButtonBoard.show();
        NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity = this.activity;
        Intent intent = new Intent(newTaskStatusSelectedListActivity, TaskDetailActivity.class);
        intent.putExtra("task_id", this.task.serverId);
        newTaskStatusSelectedListActivity.startActivity(intent);
    }
}
