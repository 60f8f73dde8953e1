/*
 * Runs deferred work selected by mode; only mode 0 does anything, and any other mode returns at
 * once. Mode 0 deletes a task through the activity's TaskListViewModel repository connection,
 * closes the wait dialog and reports a failed delete with a toast.
 */
package unnamed;

import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskListViewModel;

/**
 * What target and payload hold depends on the mode. Mode 0 takes an activity and a Task.
 */
public final class DeferredUiAction implements Runnable {
    public final int mode;
    public final Object payload;
    public final Object target;

    public DeferredUiAction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TaskListViewModel taskListViewModel = ((NewTaskStatusSelectedListActivity) this.target).viewModel;
                Task task = (Task) this.payload;
                // The delete result is read as a status code: 0 leaves the screen as it is, and
                // any other value shows the fail-icon toast. The wait dialog is closed first on
                // both outcomes.
                int deleteTaskById = taskListViewModel.repository.connection.deleteTaskById(task);
                ((NewTaskStatusSelectedListActivity) taskListViewModel.view).dialogHelper.dismissWaitDialog();
                if (deleteTaskById != 0) {
                    TaskListViewModel.TaskListView callback = taskListViewModel.view;
                    String string = taskListViewModel.context.getString(R.string.operation_failed);
                    NewTaskStatusSelectedListActivity activity = (NewTaskStatusSelectedListActivity) callback;
                    activity.getClass();
                    ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_fail, string, false);
                    return;
                }
                return;
        }
    }
}
