/*
 * Loads a chat's first page of messages once, and on later calls only refreshes the last-unread
 * time. The first call sets isInitialized before loading, then reads the history and the first
 * unread time on the IO dispatcher. It publishes either a page or a scroll target through the view
 * model's observable values.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.loadRemoteData() {
    // chatTargetId must be set, or the !! throws.
    val chatTargetId = this.chatTargetId!!

    if (isInitialized == false) {
        isInitialized = true
        // Load the message history, then the first unread message time
        val chatMessageList = ArrayList<ChatMessage3>()
        val history = withContext(Dispatchers.IO) {
            MessageHistoryLoader(
                chatMessageList,
                chatTargetId,
                !isBuddyChat,
                lastUpdateTime,
                isTempGroupChat(),
                null
            ).invokeSuspend(Unit) as Pair2<*, *>
        }
        val headerMessageCount = history.first as Int

        val messages = chatMessageList.map { ChatItem(it) }

        val firstUnReadMessageTime = withContext(Dispatchers.IO) {
            LastUnreadTimeCoroutine(chatTargetId, null).invokeSuspend(Unit) as Long
        }

        // A zero header count publishes the page with the unread time, while any other count, e.g.
        // 3, posts only the scroll target Pair(2, 3).
        if (headerMessageCount == 0) {
            resultAction.value = MessagePage<ChatItem>(
                firstUnReadMessageTime,
                messages
            )
        } else {
            scrollPosition.value = Pair(2, headerMessageCount)
        }

    } else {
        if (resultAction.value == null) {
            return
        }
        val lastTime = withContext(Dispatchers.IO) {
            LastUnreadTimeCoroutine(chatTargetId, null).invokeSuspend(Unit) as Long
        }
        messageIdEvent.value = lastTime
    }
}
