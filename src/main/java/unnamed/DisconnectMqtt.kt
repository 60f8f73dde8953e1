/*
 * Closes the chat's MQTT connection and resets send state, first saving an active cooldown and
 * republishing any saved draft.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.weldabex.api.AppPreferences

suspend fun ChattingViewModel.disconnectMQTT() {
    Logger2.info("ChattingViewModel", "#disconnectMQTT...")
    chatRepository.disconnectMqttClient(mqttClient)
    if (isCooldownActive) {
        AppPreferences.setGptBotChatDisabled(lastSendTime, chatTargetId)
    }
    // This must run before lastDraft is cleared below.
    lastDraft?.let { draftEvent.value = it }
    uiHandler.removeMessages(1001)
    lastSendTime = 0L
    isPaused = false
    isPendingSend = false
    isCooldownActive = false
    lastDraft = null
}
