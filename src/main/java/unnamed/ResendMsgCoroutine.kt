/*
 * Resends a chat message by cloning it as a new outgoing message and routing the copy, by message
 * type, to the view model's send, upload or bot methods. Null input returns at once. Missing send
 * permission, or a type 4 session whose bot is disabled, shows a no-permission toast. An active
 * cooldown under send limits stops the call without any feedback.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

internal suspend fun ResendMsgCoroutine(
    message: ChatMessage3?,
    viewModel: ChattingViewModel
) {
    val message = message ?: return
    val application = viewModel.getApplication<Application>()
    val enabled = message.isSendEnabled(application)
    val isDcmSession = viewModel.sessionType == 4
    if (!enabled || isDcmSession && !BuddyBots.isDcmBotEnabled(application)) {
        viewModel.toastMessage.value = application.getString(R.string.operation_no_permission)
        return
    }
    // Both flags must be set to block the resend; a limit without an active cooldown lets it
    // through.
    if (viewModel.isSendLimited && viewModel.isCooldownActive) {
        return
    }

    val newMsg = message.clone()
    newMsg.ioType = 0
    newMsg.sentStatus = 4
    newMsg.sentDate = DateTimeUtils.getServerTimeMillis(viewModel.getApplication<Application>())
    // Give the copy a local unique key if it has none.
    if (TextUtils.isEmpty(newMsg.localUniqueKey)) {
        newMsg.localUniqueKey = SqlArgs.newKey()
    }

    // Message types not listed here fall through and nothing is sent.
    when (newMsg.messageType) {
        "0" -> {
            // In type 4 sessions the copy goes through the bot path, but only when
            // checkStoragePermission passes; otherwise nothing happens.
            if (viewModel.sessionType == 4) {
                if (viewModel.checkStoragePermission()) {
                    val networkOk = NetworkUtils.showNetworkExceptionIfNeeded(
                        application,
                        false
                    )
                    // Status 4 when the network check passes, 0 otherwise; types a and b below
                    // apply the same rule using isNetworkConnected.
                    newMsg.sentStatus = if (networkOk) {
                        4
                    } else {
                        0
                    }

                    // This path and those for a and b insert the copy into the list themselves
                    // before sending.
                    viewModel.addMessageToList(newMsg, true)
                    viewModel.resendBotMessage(newMsg, networkOk)
                }
            } else {
                viewModel.resendMessage(application, newMsg)
            }
        }

        "u",
        "c",
        "d",
        "e" -> {
            // These four types go through uploadFileMessage instead of a direct resend.
            viewModel.uploadFileMessage(application, newMsg)
        }

        "a" -> {
            val hasError = !NetworkUtils.isNetworkConnected(application)
            newMsg.sentStatus = if (hasError) {
                0
            } else {
                4
            }

            viewModel.addMessageToList(newMsg, true)
            viewModel.sendLocation(newMsg, true)
        }

        "b" -> {
            val hasError = !NetworkUtils.isNetworkConnected(application)
            newMsg.sentStatus = if (hasError) {
                0
            } else {
                4
            }

            viewModel.addMessageToList(newMsg, true)
            viewModel.sendMessageWithDefaults(newMsg, true)
        }

        "x",
        "ref",
        "send_task",
        "sendmoment",
        "sendreport" -> {
            viewModel.resendMessage(application, newMsg)
        }

        "album_add",
        "album_del",
        "album_new",
        "album_rm" -> {
            viewModel.resendMessage(application, newMsg)
        }

        "wcf" -> viewModel.sendWpsCloudMessage(application, newMsg)

    }
}
