/*
 * Starts a group call through the service's repository and acts on the returned errno, status and
 * call. A nonzero errno notifies every callback of failure and finishes the call, while a missing
 * call only finishes it. Otherwise status 1 joins the channel and starts the timers, and any
 * failure maps to a string resource that is toasted before callbacks are cancelled and the call is
 * finished.
 */
package unnamed

import android.widget.Toast
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.call.AgoraCallService

class StartGroupCallCoroutine(private val service: AgoraCallService) {
    suspend fun startGroupCall() {
        val (errno, status, groupCall) = service.repository.startGroupCall(service.groupChannelId, service.channelId, service.messageId, service.isVideoCall, service.mVideoMemberIds)
        if (errno != 0) {
            Logger2.error("AgoraCallService", "#onStartGroupCallStatus, errno $errno")
            service.callbacks.onEach { it.onGroupCallFailed(errno) }
            service.finishFailureCall()
        } else if (groupCall == null) {
            Logger2.error("AgoraCallService", "#onStartGroupCallStatus, groupCall is null, when errno is OK!")
            service.finishFailureCall()
        } else {
            Logger2.info("AgoraCallService", "#onStartGroupCallStatus, errno $errno, status $status")
            service.setMessageId(groupCall.messageId)
            // Cleared first so it ends true only when the caller actually joins the channel.
            service.callStatusValid = false
            // Yields -1 for a successful join, otherwise the resource of the message to show.
            var errorMessageId = when (status) {
                1 -> {
                    if (service.callerJoinChannel()) {
                        service.setSpeakerphone(false)
                        service.callStatusValid = true
                        service.startInitOverTimer()
                        service.startDurationTimer()
                        service.initVideoMemberOvertime()
                        -1
                    } else {
                        R.string.call_agora_init_error
                    }
                }
                6 -> {
                    R.string.call_status_another_call
                }
                else -> R.string.group_call_start_fail
            }
            // Resource ids are positive, so the -1 from a successful join skips this failure path.
            if (errorMessageId > 0) {
                Logger2.warn("AgoraCallService",
                        "start_group_call, errno: $errno, status $status")
                Toast.makeText(service, errorMessageId, Toast.LENGTH_LONG).show()
                service.callbacks.onEach { it.onCallCancelled() }
                service.finishFailureCall()
            }
        }
    }
}
