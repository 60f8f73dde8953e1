/*
 * Sends a contact card: a message of type card gets JSON content with the card type, open id, name
 * and company, and is then processed and sent through the view model.
 */
package unnamed

import com.google.gson.JsonObject
import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.garrorio.wowtalkbiz.sms.ChattingViewModel.Companion.createMessageWithDefaults

internal class SendCard(
    private val viewModel: ChattingViewModel,
    private val cardType: String,
    private val openId: String,
    private val cardName: String,
    private val cardCompany: String,
) {
    suspend operator fun invoke() {
        val chatMessage = createMessageWithDefaults(
            viewModel, "card", null, null, null, 60
        )
        val jsonObject = JsonObject()
        jsonObject.addProperty("card_type", cardType)
        jsonObject.addProperty("open_id", openId)
        jsonObject.addProperty("card_name", cardName)
        jsonObject.addProperty("card_company_or_other", cardCompany)
        // Content is set before processMessage and sending, so both see the card payload.
        chatMessage.content = jsonObject.toString()
        viewModel.isBuddyLoaded.value = true
        viewModel.processMessage(chatMessage, false)
        viewModel.sendMessageWithDefaults(chatMessage)
    }

}
