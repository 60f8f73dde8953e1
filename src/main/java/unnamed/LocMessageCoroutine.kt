/*
 * Builds a location message from the coordinates, adds it to the shown list, then sends it.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.json.JSONObject

suspend fun locMessageCoroutine(viewModel: ChattingViewModel, longitude: Double, latitude: Double) {
    val content = JSONObject().apply {
        put("longitude", longitude)
        put("latitude", latitude)
        put("address", "......")
    }.toString()

    val message = ChattingViewModel.createMessageWithDefaults(viewModel, "a", content, null, null, 60)
    // isBuddyLoaded is set true before the message is added and sent.
    viewModel.isBuddyLoaded.value = true
    viewModel.addMessageToList(message, false)
    viewModel.sendLocation(message, false)
}
