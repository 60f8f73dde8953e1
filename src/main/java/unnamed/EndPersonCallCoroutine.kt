/*
 * Reads the call's target, video flag, message id and duration from the service and hands them to
 * repository.endPersonCall, which returns a triple of code, send flag and message. When a
 * notification is wanted, the send succeeded and the returned message has ioType 2, that message
 * is broadcast as a bundle to IncomeMessageIntentReceiver, marked as not offline.
 */
package unnamed

import android.content.Intent
import org.garrorio.wowtalkbiz.call.AgoraCallService
import org.garrorio.wowtalkbiz.receiver.IncomeMessageIntentReceiver

class EndPersonCallCoroutine(
    private val service: AgoraCallService,
    private val showNotification: Boolean,
) {
    suspend fun invoke() {
        val strTarget = service.targetUid
        val isVideo = service.isVideoCall
        val timelineId = service.messageId
        val callDuration = service.callDurationSeconds
        val pair = service.repository.endPersonCall(callDuration, timelineId, strTarget, isVideo, showNotification)
        val errno = pair.first
        val isSendSuccess = pair.second
        val message = pair.third
        // All conditions must hold; a null message or any other ioType sends no broadcast.
        if (showNotification && isSendSuccess &&
            message != null && message.ioType == 2
        ) {
            val intent = Intent(
                AppContext.getContext(),
                IncomeMessageIntentReceiver::class.java
            )
            intent.action = "org.wowtalkbiz.intent.incomemessage"
            val b = message.toBundle()
            b.putBoolean("is_offline_msg", false)
            intent.putExtras(b)
            AppContext.getContext().sendBroadcast(intent)
        }
    }
}
