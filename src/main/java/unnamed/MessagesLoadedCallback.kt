/*
 * Decides, once loaded chat items are in place, whether and where the chat list scrolls. The first
 * matching case wins, and when no case matches the list is left where it is.
 */
package unnamed

import android.os.Bundle
import kotlin.jvm.internal.Ref
import org.garrorio.wowtalkbiz.sms.ChattingActivity

class MessagesLoadedCallback(
    private val activity: ChattingActivity,
    private val unreadAtMsgIndex: Int,
    private val newDataList: List<ChatItem>,
    private val messageState: Bundle,
    private val unreadIndex: Int,
    private val noNeedScroll: Ref.BooleanRef,
    private val wasEmpty: Boolean,
    private val isAtBottom: Boolean,
    private val showBottomTip: Boolean
) : Runnable {
    override fun run() {
        // noNeedScroll is a shared reference read at run time, so a caller can cancel the scroll
        // after posting this.
        if (noNeedScroll.element) return
        when {
            // A room opened on a found message shows that message, not the newest ones.
            wasEmpty && activity.chatViewModel.isRemoteSearch -> ChatMessagesUpdater(activity).invoke(newDataList)
            wasEmpty && unreadIndex >= 0 -> activity.scrollToMessage(0, unreadIndex, false)
            // Passes false as the last argument when the list was empty, and true when it was
            // already at the bottom.
            wasEmpty || isAtBottom -> activity.scrollToMessage(1, -1, !wasEmpty)
            // The item at unreadAtMsgIndex is scrolled to only while the bottom tip is not
            // showing.
            unreadAtMsgIndex >= 0 && !showBottomTip -> activity.scrollToMessage(0, unreadAtMsgIndex, true)
        }
    }
}
