/*
 * Starts a one-to-one call through the repository and turns the returned errno and status into
 * either a joined call or an error. Only status 1 or 11 followed by a successful channel join
 * leaves callStatusValid true. Every other outcome sets an error message and shows it as a toast,
 * then calls onCallCancelled on each registered callback and finally finishFailureCall. targetUid
 * and channelId must be set beforehand, or the !! throws.
 */
package unnamed

import android.widget.Toast
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.call.AgoraCallService

internal suspend fun AgoraCallService.startPersonalCall() {
    var err: String? = null
    val (errno, status, timeMillis) = repository.startPersonalCall(targetUid!!, channelId!!, isVideoCall)
    Logger2.info("AgoraCallService", "#onStartPersonalCallStatus, msg uniqueKey $timeMillis, call status $status")
    setMessageId(timeMillis)
    // The flag is cleared before the branches, so any path that does not set it back to true ends
    // in the failure handling below.
    callStatusValid = false
    if (errno == 0) {
        when (status) {
            1 -> {
                if (callerJoinChannel()) {
                    setSpeakerphone(false)
                    startInitOverTimer()
                    // The ringtone plays only while isCaller is still true.
                    if (isCaller) {
                        playRingtone()
                    }
                    callStatusValid = true
                } else {
                    err = getString(R.string.call_agora_init_error)
                }
            }
            // For status 11 this side becomes the callee: isCaller is switched off, callerAgoraId
            // is derived from targetUid, and no ringtone or timer is started.
            11 -> {
                if (callerJoinChannel()) {
                    callStatusValid = true
                    isCaller = false
                    Logger2.info("AgoraCallService", "I'm callee, changed from caller(I_AM_CALLEE)")
                    callerAgoraId = JsonUtils.toAgoraUid(targetUid)
                } else {
                    err = getString(R.string.call_agora_init_error)
                }
            }
            9, 16, 18 -> {
                err = getString(R.string.callee_busy)
            }
            5 -> {
                err = getString(R.string.callee_offline)
            }
            6 -> {
                err = getString(R.string.call_version_incompatible)
            }
            0, 3, 4, 8, 10, 12, 13, 14, 15, 17 -> {
                err = getString(R.string.call_status_error, status)
            }
            7 -> {
                err = getString(R.string.call_status_error, errno)
            }
            2 -> err = getString(R.string.call_status_is_over)
            else -> {
                err = getString(R.string.call_status_error, errno)
            }
        }
    } else if (500 == errno) {
        err = getString(R.string.operation_no_permission)
    } else {
        err = getString(R.string.call_status_error, errno)
    }

    if (err != null) {
        Logger2.warn("AgoraCallService", "start_personal_call, errno: $errno, status $status")
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
    }

    if (!callStatusValid) {
        for (b in callbacks) {
            b.onCallCancelled()
        }
        finishFailureCall()
    }
}
