/*
 * Acts as an observer for a message list: it copies chat type and search state into the adapter,
 * rebuilds the display list, marks the adapter loaded, then scrolls toward the searched message.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import org.garrorio.wowtalkbiz.sms.ChattingActivity

class ChatMessagesUpdater(
    private val activity: ChattingActivity
) : (List<Any?>?) -> Unit {
    override operator fun invoke(messages: List<Any?>?) {
        activity.mAdapter.chatType = activity.chatViewModel.chatType()

        activity.mAdapter.run {
            lastMessageId = this@ChatMessagesUpdater.activity.chatViewModel.searchMessageId
            searchKeyword = this@ChatMessagesUpdater.activity.chatViewModel.searchKeyword
        }

        // Elements that are not ChatItem are dropped; a null list is passed on as null.
        activity.mAdapter.setList(activity.mAdapter.buildDisplayList(messages?.filterIsInstance<ChatItem>()))
        activity.mAdapter.isLoaded = true
        // A searchMessageId of -1L means no search target, so the index passed to scrollToMessage
        // stays -1.
        val firstVisibleItem = if (activity.chatViewModel.searchMessageId != -1L) {
            activity.chatViewModel.indexOfMessage(activity.chatViewModel.searchMessageId, activity.mAdapter.data)
        } else {
            -1
        }
        if (activity.mAdapter.data.isNotEmpty()) {
            val layoutManager = activity.messageRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.findLastVisibleItemPosition()
            activity.mAdapter.data.size
        }
        activity.mAdapter.data.isEmpty()
        activity.scrollToMessage(3, firstVisibleItem, true)
    }
}
