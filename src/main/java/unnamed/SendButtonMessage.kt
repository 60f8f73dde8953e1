/*
 * Sends a message for a tapped button, with the button attached. Type 0 sends content and is
 * listed locally first; other types send data without local listing.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun ChattingViewModel.sendButtonMessage(message: MessageButton) {
    val msgContent = if (message.buttonType == 0) message.content else message.data
    val m = createMessageWithDefaults("0", msgContent)
    m.attachments = ArrayList<MessageButton>(1).apply { add(message) }
    isBuddyLoaded.value = true
    if (message.buttonType == 0) {
        addMessageToList(m, false)
    }
    sendMessageWithDefaults(m)
}
