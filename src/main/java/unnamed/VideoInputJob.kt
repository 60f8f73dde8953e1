package unnamed

import android.app.Activity
import android.app.Application
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/**
 * Sends a video picked from the gallery: its content URI is resolved to a local file
 * (ParseInputtedVideoUri, off the main thread), which is sent with its thumbnail as a video message.
 */
class VideoInputJob(
    private val viewModel: ChattingViewModel,
    private val activity: Activity,
    private val uriString: String,
    private val thumbPath: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { send() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun send() {
        @Suppress("UNCHECKED_CAST")
        val path = withContext(Dispatchers.IO, ParseInputtedVideoUri(uriString, activity, null) as suspend CoroutineScope.() -> String?)
        if (path.isNullOrEmpty()) {
            viewModel.toastMessage.postValue(viewModel.getApplication<Application>().getString(R.string.operation_failed))
            return
        }
        // Without a given thumbnail, the video's first frame is its thumbnail.
        viewModel.sendNewMessageDefaults("e", path, thumbPath ?: FileUtils.saveVideoFrameAsJpg(path, java.io.File(path).nameWithoutExtension), 0)
    }
}
