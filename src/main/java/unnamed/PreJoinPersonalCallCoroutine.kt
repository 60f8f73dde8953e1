/*
 * Asks the server to join a personal call and acts on the returned errno and call status. On
 * success it joins the Agora channel, records the local uid, notifies group callbacks and starts
 * the duration timer. Any other outcome shows a toast. callStatusValid is cleared first and set
 * true only on the success path; the final check on it decides whether listeners get
 * onCallCancelled and finishFailureCall runs.
 */
package unnamed

import android.widget.Toast
import io.agora.rtc2.ChannelMediaOptions
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.call.AgoraCallService
import org.garrorio.wowtalkbiz.call.CallStatus

internal suspend fun PreJoinPersonalCallCoroutine(
    service: AgoraCallService
) {
    val (errno, statusNumber) = service.repository.joinPersonalCall(service.messageId, service.channelId)
    Logger2.e("AgoraCallService", "#onJoinPersonalCallStatus, errno $errno, call status $statusNumber")
    service.callStatusValid = false
    // Errno 2023 goes to handleCallAnsweredElsewhere and returns before both the toast and the
    // cancellation check.
    if (2023 == errno) {
        service.handleCallAnsweredElsewhere(
            service.messageId, service.channelId, false, CallStatus.CALL_STATUS_JOINED
        )
        return
    }
    // Yields the toast text, or null only when the join succeeded.
    val message: String? = when (errno) {
        0 -> when (statusNumber) {
            1 -> {
                // Join the channel
                service.rtcEngine?.let {
                    val options = ChannelMediaOptions().apply {
                        // The camera track is published only for video calls, while the microphone
                        // is always published.
                        publishCameraTrack = service.isVideoCall
                        publishMicrophoneTrack = true
                        autoSubscribeAudio = true
                        autoSubscribeVideo = true
                    }
                    val ret = it.joinChannel(
                        service.vendorKey, service.channelId, service.myCallId, options
                    )
                    // A nonzero result is only logged, and the join is still recorded as
                    // successful below.
                    if (ret != 0) {
                        Logger2.w("AgoraCallService", "#onJoinPersonalCallStatus, result $ret, channelId ${service.channelId}")
                    }
                }

                // Record our own uid as joined and notify the group callbacks.
                synchronized(service.lock) {
                    service.joinedUids.add(service.myCallId)
                    service.uidStates.put(service.myCallId, 3)
                }
                for (callback in service.groupCallbacks) {
                    callback.onGroupChannelJoined(service.myCallId)
                }
                service.startDurationTimer()
                service.callStatusValid = true
                null
            }
            2 -> {
                service.getString(R.string.call_status_is_over)
            }
            3, 6 -> {
                // Statuses 3 and 6 get the same text as unknown statuses, with the status number
                // filled in.
                service.getString(R.string.call_status_error, statusNumber)
            }
            4 -> {
                service.getString(R.string.call_status_other_accept)
            }
            5 -> {
                service.getString(R.string.call_status_another_call)
            }
            else -> {
                service.getString(R.string.call_status_error, statusNumber)
            }
        }
        // Errno 500 maps to the no-permission text; other nonzero errnos show the generic error
        // with the errno.
        500 -> service.getString(R.string.operation_no_permission)
        else -> service.getString(R.string.call_status_error, errno)
    }
    message?.let {
        Logger2.w("AgoraCallService", "join_personal_call, errno: $errno, status $statusNumber")
        Toast.makeText(service, it, Toast.LENGTH_SHORT).show()
    }

    if (!service.callStatusValid) {
        for (listener in service.callbacks) {
            listener.onCallCancelled()
        }
        service.finishFailureCall()
    }
}
