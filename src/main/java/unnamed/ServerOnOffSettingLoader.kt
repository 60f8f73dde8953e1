/*
 * Sets the chat view model's isOnline from the server on/off setting; only 0 means online.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class ServerOnOffSettingLoader(private val chatViewModel: ChattingViewModel) {
    suspend fun load() {
        val serverOnOff = ChattingModel.getServerOnOffSet()
        chatViewModel.isOnline.value = serverOnOff == 0
    }
}
