/*
 * Closes the given dialog builder when the attached view is clicked, so a dialog button can simply
 * dismiss it.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.view.View;

import unnamed.AlertDialogBuilder;

public final class DismissOnClickListener implements View.OnClickListener {
    private final AlertDialogBuilder dialog;

    public DismissOnClickListener(AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
