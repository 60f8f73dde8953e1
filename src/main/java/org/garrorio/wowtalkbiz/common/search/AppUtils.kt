/*
 * Dismisses a dialog only when it is non-null and still showing.
 */
package org.garrorio.wowtalkbiz.common.search

import android.app.Dialog

object AppUtils {
    fun close(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
