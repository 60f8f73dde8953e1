/*
 * Click handler that opens the task status list in select mode with a fixed status of 5 and expire
 * set to false, starting it for a result so the result comes back under request code 1001.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.garrorio.wowtalkbiz.ui.SelectTaskActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;

public final class TaskStatusClickListener2 implements View.OnClickListener {

    public final SelectTaskActivity activity;

    public TaskStatusClickListener2(SelectTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, NewTaskStatusSelectedListActivity.class);
        intent.putExtra("task_status", 5);
        intent.putExtra("task_expire", false);
        intent.putExtra("select_mode", true);
        this.activity.startActivityForResult(intent, 1001);
    }
}
