/*
 * Builds a bottom sheet of link actions for a chat message and sends each tap to a Callback.
 * Open-in-browser and copy-link are always offered, and the two edit entries appear only in
 * preview mode. Each button dismisses the board before calling back, so the sheet is already
 * closed when the caller acts.
 */
package org.garrorio.wowtalkbiz.sms

import android.app.Activity
import org.garrorio.wowtalkbiz.R
import org.weldabex.ui.BottomButtonBoard
import unnamed.ChatMessage3

class MorePopup(private val activity: Activity, private val callback: Callback, private val previewMode: Boolean) {

    interface Callback {
        fun onOpenInBrowserClicked()

        fun onCopyLinkClicked()

        fun onEditInWpsClicked()

        fun onSwitchEditModeClicked()
    }

    fun show() {
        val board = BottomButtonBoard(activity)
        board.addButton(0, activity.getString(R.string.chat_screens_open_in_browser), 0) {
            board.dismiss()
            callback.onOpenInBrowserClicked()
        }
        board.addButton(0, activity.getString(R.string.chat_screens_copy_link), 0) {
            board.dismiss()
            callback.onCopyLinkClicked()
        }
        // Preview mode adds the WPS edit and the edit-mode switch, so the board holds four buttons
        // instead of two.
        if (previewMode) {
            board.addButton(0, activity.getString(R.string.chat_screens_edit_in_wps), 0) {
                board.dismiss()
                callback.onEditInWpsClicked()
            }
            board.addButton(0, activity.getString(R.string.chat_screens_switch_edit_mode), 0) {
                board.dismiss()
                callback.onSwitchEditModeClicked()
            }
        }
        board.show()
    }
}

/**
 * A fresh popup is built on each call and shown at once.
 */
fun showMorePopup(activity: Activity, message: ChatMessage3, callback: MorePopup.Callback, previewMode: Boolean) {
    MorePopup(activity, callback, previewMode).show()
}
