/*
 * Refreshes the PTT channel state from the model's result code. An empty id list returns without a
 * call.
 */
package unnamed

import org.weldabex.api.ChatDatabase

suspend fun SmsViewModel.setPttChannelsJob(channelIds: ArrayList<String>) {
    if (channelIds.isEmpty()) {
        return
    }

    // Codes 0 and 5400 reload the active channel ids from the database, 500 clears them, and any
    // other code leaves the channels untouched.
    val modelResult = smsModel.isPttActiveChannel(channelIds)
    if (modelResult.first == 5400) {
        val actives = ChatDatabase.getInstance(app).pttActiveChannelIds
        updatePttChannels(actives)
    } else if (modelResult.first == 0) {
        val actives = ChatDatabase.getInstance(app).pttActiveChannelIds
        updatePttChannels(actives)
    } else if (modelResult.first == 500) {
        updatePttChannels(arrayListOf())
    }

}
