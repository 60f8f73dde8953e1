/*
 * Runnable that reloads the task list data of a NewTaskStatusSelectedListActivity through its view
 * model.
 */
package unnamed;

import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.ReloadTaskRunnable;
import org.garrorio.wowtalkbiz.wow.task.TaskListViewModel;

public final class TaskReloadRunnable implements Runnable {
    public final boolean runAsync;
    public final NewTaskStatusSelectedListActivity activity;

    public TaskReloadRunnable(NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity) {
        // The only constructor sets this to true, so run always hands a ReloadTaskRunnable for the
        // view model to highExecutor and the direct refresh() path is not taken.
        this.runAsync = true;
        this.activity = newTaskStatusSelectedListActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.runAsync;
        NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity = this.activity;
        if (z) {
            TaskListViewModel taskListViewModel = newTaskStatusSelectedListActivity.viewModel;
            // getClass() here only forces a NullPointerException when viewModel is null.
            taskListViewModel.getClass();
            ThreadPools.highExecutor.execute(new ReloadTaskRunnable(taskListViewModel));
            return;
        }
        newTaskStatusSelectedListActivity.viewModel.refresh();
    }
}
