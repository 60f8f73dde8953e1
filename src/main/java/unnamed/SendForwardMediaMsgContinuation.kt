/*
 * Sends a forwarded media message from the chat view model. The message is built and added to the
 * list, and a type "u" message is then checked on the IO dispatcher for upload permission and file
 * transfer. It is saved next, and a network check decides the rest. A blocked message gets only a
 * Counters event plus database change notifications. Otherwise the busy flag is posted, the
 * message is sent, and the result goes to notifySendResult.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import android.app.Application
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class SendForwardMediaMsgContinuation(
    private val viewModel: ChattingViewModel,
    private val forwardMsgId: String,
    private val receiverId: String,
    private val mediaType: String,
    private val mediaPath: String
) {
    suspend fun invoke() {
        val message = ChattingViewModel.createMessageWithDefaults(
            viewModel,
            forwardMsgId,
            receiverId,
            mediaType,
            mediaPath,
            48
        )
        message.content = receiverId
        val chatModel = viewModel.chatRepository
        viewModel.addMessageToList(message, false)
        val context: Context = viewModel.getApplication<Application>() as Context
        var shouldSend = true
        // Only type "u" is checked here; other types keep shouldSend true and depend solely on the
        // network check.
        if ("u" == message.messageType) {
            val isAllowed = withContext(Dispatchers.IO) {
                chatModel.checkUploadAllowed(message)
            }
            shouldSend = isAllowed
            // A refused upload skips the transfer check and falls through to the refresh-only path
            // below.
            if (isAllowed) {
                val uploadResult = withContext(Dispatchers.IO) {
                    chatModel.checkTransferFile(message)
                }
                // A nonzero first component stops the send: MediaPathResolver turns the pair into
                // an optional toast text and an optional error text, each posted only when
                // non-null.
                if (uploadResult.first != 0) {
                    message.sentStatus = 0
                    val application: Application = viewModel.getApplication<Application>() as Application
                    val resolution = MediaPathResolver.resolve(
                        application,
                        Pair3(uploadResult.first, uploadResult.second)
                    )
                    resolution.first?.let { viewModel.toastMessage.postValue(it) }
                    resolution.second?.let { viewModel.errorMessage.postValue(it) }
                    shouldSend = false
                }
            }
        }

        // Saved before the network check, so an unsent message still persists and can be shown as
        // failed.
        // The list has stored it already (addMessageToList): it is saved into that row.
        ChattingModel.saveMessageBeforeSending(context, message, message.hasPrimaryId(), false)
        val allowed = NetworkUtils.showNetworkExceptionIfNeeded(context as Context?, false)
        if (!allowed) {
            message.sentStatus = 0
        }
        // The message stays saved but unsent; only refresh the chat views.
        if (!shouldSend || !allowed) {
            // The event carries one entry, holding the message's primaryId, uniqueKey and
            // sentStatus in timestamp, lastAccess and hitCount.
            val event = Counters()
            event.size = 1
            event.timestamp = message.primaryId
            event.lastAccess = message.uniqueKey
            event.hitCount = message.sentStatus
            EventBus.getDefault().post(event)
            ChatDatabase.notifyChange2("chatmessage", message.contactId)
            ChatDatabase.notifyChange2("chatmessage_latest_target", null)
            return
        }
        // Posted before sendMessage runs; the outcome is then handed to notifySendResult together
        // with the message.
        viewModel.isSendingBusyLive.postValue(true)
        val result = ChattingModel.sendMessage(message)
        Logger2.log("ChattingViewModel", "#sendForwardMediaMsg, result is " + result)
        viewModel.notifySendResult(result, null, message)
    }
}
