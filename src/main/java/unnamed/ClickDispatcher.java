/*
 * Routes a view click to the held dialog. Type 0 calls cancel() and any other type calls
 * confirm(), so one class can serve both buttons.
 */
package unnamed;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;

    public final AlertDialogBuilder dialog;

    public ClickDispatcher(AlertDialogBuilder alertDialogBuilder, int i) {
        this.type = i;
        this.dialog = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.cancel();
                return;
            default:
                this.dialog.confirm();
                return;
        }
    }
}
