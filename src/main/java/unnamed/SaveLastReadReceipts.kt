/*
 * Stores incoming read receipts in the local chat database. Each one becomes a ReadReceipt for the
 * current user, carrying its message key, chat target and time.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.model.json.IncomingReceipt

class SaveLastReadReceipts(private val receipts: List<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chatDatabase = ChatDatabase.getInstance(AppContext.getContext())
        for (item in receipts) {
            // The list is untyped, so an element that is not an IncomingReceipt throws
            // ClassCastException and stops the loop, with earlier items already saved.
            val incoming = item as IncomingReceipt
            val receipt = ReadReceipt()
            receipt.messageUniqueKey = incoming.getMsgUniqueKey()
            receipt.chatTarget = incoming.getChatTargetId()
            receipt.memberId = AppPreferences.getUid()
            receipt.readTime = incoming.getReceiptTime()
            chatDatabase.markReadReceipt(receipt)
            // The chat's unread count is refreshed after each mark, so a target that appears
            // several times is refreshed several times.
            chatDatabase.refreshUnreadCount(incoming.getChatTargetId())
        }
    }
}
