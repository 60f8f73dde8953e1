/*
 * Loads the draft for a key on the IO dispatcher and publishes it as replySpanEvent, reading both
 * group flags before switching dispatchers.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun draftLoadCoroutine(viewModel: ChattingViewModel, draftKey: String) {
    val isGroupLike = viewModel.isGroupLike
    val isTempGroupChat = viewModel.isTempGroupChat()
    viewModel.replySpanEvent.value = withContext(Dispatchers.IO) {
        viewModel.chatRepository.getDraftSuspend(draftKey, isGroupLike, isTempGroupChat)
    }
}
