/*
 * Passes the task category dialog's dismissal on to that dialog's listener through onDismissed,
 * whatever closed the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final TaskFragment.TaskCategoryDialog dialog;

    public DismissHandler(final TaskFragment.TaskCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.dialog.listener.onDismissed();
    }
}
