/*
 * Sends content through the chat view model as a sendmoment quick reply.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class TimelineMsgSender(private val chatViewModel: ChattingViewModel, private val content: String) {
    suspend fun send() {
        chatViewModel.sendQuickReply("sendmoment", content)
    }
}
