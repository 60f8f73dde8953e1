/*
 * On click, queues a TaskSaveRunnable for the activity's view model on ThreadPools.highExecutor,
 * so the save runs off the thread that handled the click.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskSaveRunnable;

public final class TaskEditDialogAction implements View.OnClickListener {
    public final TaskEditActivity activity;
    public final int kind;

    public TaskEditDialogAction(TaskEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ThreadPools.highExecutor.execute(new TaskSaveRunnable(activity.viewModel));
    }
}
