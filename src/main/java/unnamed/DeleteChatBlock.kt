package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.LatestChatTarget
import kotlin.coroutines.Continuation

/**
 * The delete button of a chat row (DeleteChatAction): the chat's messages and its latest-target
 * row are removed from the database, then the target is posted to deletedTargetLive so the chats
 * tab takes it out of its list.
 */
class DeleteChatBlock(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: SmsViewModel,
    private val target: LatestChatTarget
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chatId = target.chatId ?: return
        withContext(Dispatchers.IO) {
            viewModel.deletePinnedChatMessages(chatId)
            viewModel.deletePinnedChatCache(chatId)
        }
        viewModel.deletedTargetLive.postValue(target)
    }
}
