/*
 * Runnable that shows a toast with the stored message on the task edit activity, using the fail
 * icon for kind 0 and the warning icon for any other kind.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class TaskEditToastRunnable implements Runnable {
    public final int kind;
    public final TaskEditActivity activity;
    public final String message;

    public TaskEditToastRunnable(TaskEditActivity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Negative and unknown kinds also get the warning icon.
        switch (this.kind) {
            case 0:
                ToastUtils.showToast(this.activity, R.drawable.icon_28_fail, this.message, false);
                return;
            default:
                ToastUtils.showToast(this.activity, R.drawable.icon_28_warning, this.message, false);
                return;
        }
    }
}
