/*
 * Sets the progress of a message's progress bar, and does nothing when the adapter returns no bar.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3

class ProgressValueUpdater(val message: ChatMessage3, val adapter: MessageDetailAdapter) : (Int) -> Unit {

    override fun invoke(value: Int) {
        adapter.getProgressBar(message)?.run { progress = value }
        return Unit
    }
}
