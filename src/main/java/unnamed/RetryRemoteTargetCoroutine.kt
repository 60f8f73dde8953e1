/*
 * Tries up to three times to fetch the chat target remotely: group info plus a member sync for
 * group-like chats, or the buddy for buddy chats. It then either sets isSyncing or calls
 * startLoadingChat.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.weldabex.api.WebServerIF

suspend fun ChattingViewModel.retryToGetRemoteTarget() {
    // Starting at 1 means a chat that is neither group-like nor a buddy chat runs all three passes
    // without a call and ends in startLoadingChat.
    var result = 1
    // Up to three attempts, stopping at the first result of 0
    for (i in 1..3) {
        if (isGroupLike) {
            val pair = withContext(Dispatchers.IO) { WebServerIF.getInstance(getApplication()).getGroupInfo(chatTargetId) }
            result = pair.first
            if (0 == result) {
                withContext(Dispatchers.IO) { WebServerIF.getInstance(getApplication()).syncGroupMembers(chatTargetId) }
            }
        } else if (isBuddyChat) {
            result = withContext(Dispatchers.IO) { WebServerIF.getInstance(getApplication()).fetchBuddy(chatTargetId, false) }
        }
        if (0 == result) {
            break
        }
    }
    // Only results 1000 and 1007 skip loading; every other result, including 0, loads the chat.
    if (1000 == result || 1007 == result) {
        isSyncing.value = true
    } else {
        startLoadingChat()
    }
}
