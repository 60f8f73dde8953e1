/*
 * Shows or hides a message's progress bar, and is skipped when the adapter returns none.
 */
package org.garrorio.wowtalkbiz.sms

import android.view.View
import unnamed.ChatMessage3

class ProgressVisibilityUpdater(val message: ChatMessage3, val adapter: MessageDetailAdapter) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        adapter.getProgressBar(message)?.run {
            if (flag) {
                // Reset to zero so a newly shown bar does not display an earlier value.
                progress = 0
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        return Unit
    }
}
