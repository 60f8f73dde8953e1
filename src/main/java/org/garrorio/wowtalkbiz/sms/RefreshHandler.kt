/*
 * Ends the view model's cooldown on messages whose what is 1001; all other messages are ignored.
 */
package org.garrorio.wowtalkbiz.sms

import android.os.Handler
import android.os.Message

class RefreshHandler(private val viewModel: ChattingViewModel) : Handler() {

    override fun handleMessage(msg: Message) {
        if (1001 == msg.what) {
            viewModel.stopCooldown()
        }
    }
}
