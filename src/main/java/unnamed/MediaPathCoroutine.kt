/*
 * Coroutine body that turns a picked file into a chat file message and uploads it through the view
 * model. A null path or an empty file path only posts the not-exist text to toastMessage.
 */
package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.weldabex.MediaPath

class MediaPathCoroutine(
    private val viewModel: ChattingViewModel,
    private val path: MediaPath?,
    private val fileName: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filePath = path?.path
        if (filePath.isNullOrEmpty()) {
            viewModel.toastMessage.value = viewModel.getApplication<Application>().getString(R.string.msg_transfer_file_not_exist)
            return
        }
        val message = ChattingViewModel.createMessageWithDefaults(viewModel, "u", null, filePath, null, 0)
        // The display name falls back from fileName to the path's originalName, then to the file
        // name taken from the path itself.
        message.setFileContent(fileName ?: path.originalName ?: FileUtils.getFileName(filePath), null)
        viewModel.uploadFileMessage(viewModel.getApplication(), message)
    }
}
