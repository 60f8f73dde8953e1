/*
 * Opens a message's media file once loading completes; the passed result is ignored.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3

class ContentLoadedAction(private val message: ChatMessage3, private val adapter: MessageDetailAdapter) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        message.mediaPath?.let {
            // Skipped if the row is no longer visible.
            if (adapter.isItemVisible(message)) {
                adapter.openFile(it)
            }
        }
        return Unit
    }
}
