/*
 * Runs AutoTranslateOffCoroutine, built from chatRepository and chatTargetId, on the IO
 * dispatcher. Only after it returns does it clear isActive and set isLoadingMore.value to true.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.autoTranslateOff() {
    val c = AutoTranslateOffCoroutine(chatRepository, null, chatTargetId)
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO, c as suspend CoroutineScope.() -> Any?)
    isActive = false
    isLoadingMore.value = true
}
