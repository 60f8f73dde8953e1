/*
 * Dismisses the dialog it holds when clicked; the cancel dialog's exit button uses it to stay on
 * screen.
 */
package org.garrorio.wowtalkbiz.cooperation.report;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
