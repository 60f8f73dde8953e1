/*
 * Holds an optional Intent, contact and Dialog alongside the nullable nanoId; the companion
 * defines action codes 1 to 4.
 */
package org.garrorio.wowtalkbiz.common.search

import android.app.Dialog
import android.content.Intent
import org.garrorio.wowtalkbiz.model.IContact

class ActionEvent(val nanoId: Int?) {
    var intent: Intent? = null
    var contact: IContact? = null
    var dialog: Dialog? = null

    companion object {
        const val ACTION_START_ACTIVITY = 1
        const val ACTION_SHOW_NETWORK_ERROR = 2
        const val ACTION_START_CHAT = 3
        const val ACTION_DISMISS_DIALOG = 4
    }
}
