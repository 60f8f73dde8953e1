/*
 * Two extension functions end a group call and, on success, re-send the returned message as an
 * explicit incomemessage broadcast to IncomeMessageIntentReceiver. The IncomingCallService version
 * calls a new AgoraCallModel with duration 0 and both flags false. The AgoraCallService version
 * calls its repository with the measured duration and broadcasts only when needNotice is set.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import org.garrorio.wowtalkbiz.call.AgoraCallModel
import org.garrorio.wowtalkbiz.call.AgoraCallService
import org.garrorio.wowtalkbiz.call.IncomingCallService
import org.garrorio.wowtalkbiz.receiver.IncomeMessageIntentReceiver

suspend fun IncomingCallService.endGroupCall() {
    val targetId: String? = this.targetId
    val callerUid: String? = this.callerUid
    val messageId: Long = this.messageId
    val endGroupCallRemote = AgoraCallModel().endGroupCall(messageId, 0, false, false)
    val intValue = endGroupCallRemote.first.toInt()
    val booleanValue = endGroupCallRemote.second
    val chatMessage3 = endGroupCallRemote.third
    // Broadcast only when the first value is 0, the second is true and a message came back.
    if (intValue == 0 && booleanValue && chatMessage3 != null) {
        val intent = Intent(AppContext.context, IncomeMessageIntentReceiver::class.java)
        intent.setAction("org.wowtalkbiz.intent.incomemessage")
        val toBundle: Bundle = chatMessage3.toBundle()
        // The broadcast carries the message's own bundle plus is_offline_msg set to false.
        toBundle.putBoolean("is_offline_msg", false)
        intent.putExtras(toBundle)
        AppContext.context.sendBroadcast(intent)
    }
}

suspend fun AgoraCallService.endGroupCall(isCallerLeft: Boolean, needNotice: Boolean) {
    val (errno, sent, message) =
        repository.endGroupCall(messageId, callDurationSeconds, callDurationSeconds == 0, !isCallerLeft)
    if (needNotice && errno == 0 && sent && message != null) {
        val intent = Intent(AppContext.context, IncomeMessageIntentReceiver::class.java)
        intent.setAction("org.wowtalkbiz.intent.incomemessage")
        val toBundle: Bundle = message.toBundle()
        toBundle.putBoolean("is_offline_msg", false)
        intent.putExtras(toBundle)
        AppContext.context.sendBroadcast(intent)
    }
}
