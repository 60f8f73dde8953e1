package org.garrorio.wowtalkbiz.sms

import unnamed.ChatMessage3
import unnamed.ContentLoadResult

class ContentLoadedAction(private val message: ChatMessage3, private val adapter: MessageDetailAdapter) : (ContentLoadResult) -> Unit {
    override fun invoke(result: ContentLoadResult) {
        // Opens the file only when a media path exists and the item is still visible.
        message.mediaPath?.let {
            if (adapter.isItemVisible(message)) {
                adapter.openFile(it)
            }
        }
        return Unit
    }
}
