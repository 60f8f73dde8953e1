/*
 * Holds the inputs for sending a text message; invoking it sends a reference message to the chat
 * target with the text, at-spans, OGP data and view model, passing false as the last argument.
 */
package unnamed

import org.garrorio.wowtalkbiz.model.AtReplySpan
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class SendTextMsgContinuation(
    val chatModel: ChattingViewModel,
    val messageText: String,
    val flag: Boolean,
    val ogpData: OGPData,
    val chatTarget: ChatMessage3,
    val atSpans: List<AtReplySpan>
) {
    suspend operator fun invoke() {
        ChattingViewModel.sendReferenceMessage(
            chatTarget, messageText, atSpans, ogpData, chatModel, false
        )
    }
}
