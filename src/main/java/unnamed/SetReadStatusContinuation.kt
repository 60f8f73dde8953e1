/*
 * Marks a chat target's messages read through the SMS model and posts false to readStatusLive on a
 * non-zero result. On success it clears mark-as-unread status when sortOrder is positive, then
 * posts the target, a refresh flag and the index.
 */
package unnamed

import kotlin.Triple

import kotlinx.coroutines.CoroutineScope
import org.weldabex.api.LatestChatTarget

class SetReadStatusContinuation(
    private val viewModel: SmsViewModel,
    private val target: LatestChatTarget,
    private val forceUpdate: Boolean,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the instance run as a suspending block; the scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val result = viewModel.smsModel.setMessagesReadCoroutine(target)

        if (result != 0) {
            viewModel.readStatusLive.postValue(false)
            return
        }

        // With unreadCount 0, sortOrder 0 and forceUpdate false the flag is false; any one of them
        // set makes it true.
        val flag = target.unreadCount > 0 || target.sortOrder > 0 || forceUpdate
        if (target.sortOrder > 0) {
            viewModel.smsModel.deleteMarkAsUnreadMessageStatus(target.chatId)
        }

        viewModel.readResultLive.postValue(
            Triple(target, flag, index)
        )
    }
}
