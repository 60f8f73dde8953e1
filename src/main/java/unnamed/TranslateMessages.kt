/*
 * Translates a batch of chat items by running TranslateMessagesTask on the IO dispatcher with the
 * messages, the view model's pendingTranslations list, its translationConfig and chatTargetId.
 * translationConfig must be set, since the !! throws before any work starts.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class TranslateMessages(
    val viewModel: ChattingViewModel,
    val messages: List<ChatItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = viewModel.pendingTranslations
        val other = viewModel.translationConfig!!
        withContext(Dispatchers.IO, TranslateMessagesTask(messages, list, other, viewModel.chatTargetId))
    }
}
