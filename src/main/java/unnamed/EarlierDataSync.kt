/*
 * Fetches older messages for the view model's chat from the server and saves them to the local
 * database on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.fetchEarlierFromServer(latestId: Long): Boolean {
    val (errNo, messages) = chatRepository.loadEarlierRemoteData(latestId, chatTargetId, !isBuddyChat)
    // An error or an empty page returns false without touching the database.
    if (errNo != 0 || messages.isNullOrEmpty()) {
        return false
    }
    insertDbData(messages)
    return true
}

suspend fun ChattingViewModel.insertDbData(messages: List<ChatMessage3>) {
    withContext(Dispatchers.IO) {
        val database = ChatDatabase.getInstance(applicationContext)
        for (message in messages) {
            database.saveMessage(message)
        }
    }
}
