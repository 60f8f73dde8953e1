/*
 * Runs SaveVideoCoroutine on the request's mediaPath on the IO dispatcher and reports its Boolean
 * result. True sets titleText to video_saved_q formatted with FileUtils.WELDABEX_VIDEO_DIR, and
 * false sets toastMessage to operation_failed.
 */
package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.saveVideo(request: ChatMessage3) {
    val app = getApplication<Application>()
    val mp = request.mediaPath
    val c = SaveVideoCoroutine(chatRepository, null, mp)
    @Suppress("UNCHECKED_CAST")
    var ret = withContext(Dispatchers.IO, c as suspend CoroutineScope.() -> Boolean)
    if (ret) {
        titleText.value = app.getString(R.string.video_saved_q, FileUtils.WELDABEX_VIDEO_DIR)
    } else {
        toastMessage.value = app.getString(R.string.operation_failed)
    }
}
