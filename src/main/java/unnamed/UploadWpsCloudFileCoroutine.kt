/*
 * Uploads a chat file to the chat target's cloud drive and reports the outcome through the view
 * model's live data. invoke starts upload as a suspend block on the given continuation. upload
 * sends the path, the chosen name, and the chat's group and public flags. Success with a data item
 * posts a new file message with that data. Otherwise an error string with the error number is
 * posted. Loading is cleared after either branch.
 */
package unnamed

import kotlin.Triple

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.weldabex.MediaPath
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.UploadWpsCloudFile
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class UploadWpsCloudFileCoroutine(
    private val viewModel: ChattingViewModel,
    private val path: MediaPath,
    /** Null takes the path's original name, as MediaSendLambda hands it. */
    private val fileName: String?,
    private val isPublic: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { upload() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun upload() {
        // With no chat target it returns before loading is shown, so there is nothing to clear.
        val targetId = viewModel.chatTargetId ?: return
        val name = fileName ?: path.originalName
        viewModel.loadingState.postValue(true)
        // The shared client is reused only when its uid matches the current user. Otherwise a new
        // client is created and stored, so an upload is not sent under a previous account.
        val server = WowServerIF.instance?.takeIf { it.uid == AppPreferences.getUid() }
            ?: WowServerIF(AppContext.applicationContext(), AppPreferences.getUid()).also { WowServerIF.instance = it }
        @Suppress("UNCHECKED_CAST")
        val response = server.runCatchingWT {
            server.uploadWpsCloudFileBody(targetId, viewModel.isGroupLike, isPublic, path.path, name) as APIResult<UploadWpsCloudFile>
        }
        val resData = response.getBodyItem("data")
        // Both conditions are needed: a successful response without a data item is reported as a
        // failure.
        if (response.isSuccess && resData != null) {
            val message = ChattingViewModel.createMessageWithDefaults(viewModel, "u", null, path.path, null, 60)
            message.setFileContent(name, "")
            viewModel.uploadEvent.postValue(kotlin.Triple(message, resData, false))
        } else {
            viewModel.errorMessage.postValue(viewModel.applicationContext.getString(R.string.chat_upload_wps_drive_failure, response.errno))
        }
        viewModel.loadingState.postValue(false)
    }
}
