package unnamed;

import android.view.View;

import androidx.appcompat.widget.ScrollingTabContainerView;

import java.io.IOException;

import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskListViewModel;

/**
 * What target and payload hold depends on the mode. Mode 0 takes an activity and a Task, mode 1 a
 * tab container and a tab view, and other modes a BackgroundPoller and an IOException.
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
                // The delete runs on whichever thread runs this Runnable. The wait dialog is
                // dismissed whatever the outcome, and any non-zero result shows a failure toast.
                int deleteTaskById = ((WebServerIF) taskListViewModel.repository.connection).deleteTaskById(task);
                ((NewTaskStatusSelectedListActivity) taskListViewModel.view).msgBox.dismissWaitDialog();
                if (deleteTaskById != 0) {
                    TaskListViewModel.ViewCallback callback = taskListViewModel.view;
                    String string = taskListViewModel.context.getString(R.string.operation_failed);
                    NewTaskStatusSelectedListActivity activity = (NewTaskStatusSelectedListActivity) callback;
                    activity.getClass();
                    ToastUtils.showIconToast(activity, Drawables.icon_28_fail, string, false);
                    return;
                }
                return;
            case 1:
                View tabView = (View) this.payload;
                int left = tabView.getLeft();
                ScrollingTabContainerView tabContainer = (ScrollingTabContainerView) this.target;
                // This centres the tab in the container. With left 300, container width 400 and
                // tab width 100, it scrolls to 300 - 150 = 150.
                tabContainer.smoothScrollTo(left - ((tabContainer.getWidth() - tabView.getWidth()) / 2), 0);
                tabContainer.b = null;
                return;
            default:
                BackgroundPoller poller = (BackgroundPoller) this.target;
                IOException ex = (IOException) this.payload;
                // The error text is the exception's toString().
                poller.callback.showError(ex.toString());
                return;
        }
    }
}
