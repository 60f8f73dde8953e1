/*
 * Hands the unsupported messages from a latest-chat list to the SMS model, then refills that same
 * list from local storage. A null or empty list, or one with no unsupported message, is left
 * untouched.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.LatestChatTarget

internal class DealNonsupportMsgCoroutine(
    private val messages: MutableList<LatestChatTarget>?,
    private val smsViewModel: SmsViewModel,
) {
    suspend operator fun invoke() {
        if (messages.isNullOrEmpty()) return
        val list: MutableList<String> = mutableListOf()
        val sendedList: MutableList<String> = mutableListOf()
        messages.forEach { target ->
            target.chatMessage.takeIf { it.isUnsupportedMessage() }
                ?.also { msg ->
                    list.add(msg.uniqueKey.toString())
                    if (msg.isSent()) {
                        // Sent unsupported messages go into both lists, so sendedList is always a
                        // subset of list.
                        sendedList.add(msg.uniqueKey.toString())
                    }
                }
        }
        if (list.isEmpty()) return
        val smsModel = smsViewModel.smsModel
        withContext(Dispatchers.IO) {
            smsModel.dealH5Message(list, sendedList)
        }
        // The list is refilled in place, so holders of this reference see the new content.
        messages.clear()
        messages.addAll(
            smsModel.getLatestMessageLocal(smsViewModel.userRole == UserRole.Consultant)
        )
    }

}
