/*
 * Runs AutoTranslationEnabler for chatTargetId on the IO dispatcher, then sets isActive and starts
 * TranslateMessages over the outgoing items.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.autoTranslateOn(outgoing: List<ChatItem>) {
    val c = AutoTranslationEnabler(chatRepository, null, chatTargetId)
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO, c as suspend CoroutineScope.() -> Any?)
    isActive= true
    // This is launched rather than awaited, so isLoadingMore is set to true without waiting for
    // TranslateMessages to finish.
    NetworkUtils.getViewModelCoroutineScope(this).launch(block = TranslateMessages(this@autoTranslateOn, outgoing))
    isLoadingMore.value = true
}
