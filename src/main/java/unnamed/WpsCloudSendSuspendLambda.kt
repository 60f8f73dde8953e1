/*
 * Sends a "wcf" chat message for a freshly uploaded cloud file. It does nothing when the chat has
 * no target or the upload result is null.
 */
package unnamed

import android.app.Application
import org.weldabex.api.model.json.UploadWpsCloudFile
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

fun sendWpsCloudDriveMsgAfterUpload(viewModel: ChattingViewModel, uploadFile: UploadWpsCloudFile?, newMsg: ChatMessage3, notify: Boolean) {
    if (viewModel.chatTargetId == null) {
        return
    }
    if (uploadFile == null) {
        return
    }
    Analytics.getInstance().logEvent(viewModel.getApplication<Application>(), "01_012", !viewModel.isBuddyChat)
    val qkCreateMessageWithDefaults = ChattingViewModel.createMessageWithDefaults(viewModel, "wcf", null, null, null, 60)
    qkCreateMessageWithDefaults.setWpsFileContent(newMsg.fileExtension, uploadFile, notify)
    // The message is marked as started, added to the list, then sent, in that order.
    viewModel.messageSendStarted.postValue(true)
    viewModel.addMessageToList(qkCreateMessageWithDefaults, false)
    viewModel.sendMessageWithDefaults(qkCreateMessageWithDefaults, false)
}
