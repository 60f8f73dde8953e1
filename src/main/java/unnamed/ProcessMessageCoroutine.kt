package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.R
import org.weldabex.api.model.json.WpsPreviewUrl

/**
 * Opens a cloud file message in the file preview: asks the server for the file's online preview
 * page (get_cloud_file_url) and hands its address on through previewUrl; a failure is told
 * through notice with the server's error number.
 */
class ProcessMessageCoroutine(
    private val message: ChatMessage3,
    private val viewModel: ChatFileViewModel,
    private val previewMode: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { process() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun process() {
        viewModel.mutableLoading.postValue(true)
        val result = viewModel.fileLock.fetchChatResult(message.uniqueKey)
        viewModel.mutableLoading.postValue(false)
        val url = (result.second as? WpsPreviewUrl)?.getPreviewUrl()
        if (result.first != 0 || url.isNullOrEmpty()) {
            val app = viewModel.getApplication<Application>()
            viewModel.mutableNotice.postValue(Pair2(result.first, app.getString(R.string.chat_upload_wps_drive_failure, result.first.toString())))
            return
        }
        viewModel.mutablePreviewUrl.postValue(Pair2(url, previewMode))
    }
}
