/*
 * Asks the repository to join a group call, then acts on the returned errno, status and group
 * call. Errno 2023 is passed to handleCallAnsweredElsewhere. Any other nonzero errno, or a missing
 * group call, ends the call as a failure. Otherwise status 1 joins the RTC channel, records the
 * local uid, starts the duration timer and notifies both callback lists. Statuses 5, 6 and all
 * others show a toast, and the call is cancelled. The callStatusValid flag links the two halves:
 * it is cleared before the status check and set again only on the joining path, so the closing
 * check cancels every other outcome.
 */
package unnamed

import android.widget.Toast
import io.agora.rtc2.ChannelMediaOptions
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.call.AgoraCallService
import org.garrorio.wowtalkbiz.call.CallStatus

internal suspend fun AgoraCallService.preJoinGroupCall() {
    // The triple is split in order into errno, status and groupCall; errno is checked first, so
    // status and groupCall are only read when errno is 0.
    val (errno, status, groupCall) =
        repository.recursivelyJoinGroupCall(messageId, groupChannelId)
    if (errno != 0) {
        LogHelper.logValue(
            errno,
            "#onJoinGroupCallStatus, errno ",
            "AgoraCallService"
        )
        // Errno 2023 is not handled as a failure: no onGroupCallFailed is sent, and the call is
        // handed on with CALL_STATUS_JOINED.
        if (2023 == errno) {
            this.handleCallAnsweredElsewhere(
                this.messageId,
                this.channelId,
                true,
                CallStatus.CALL_STATUS_JOINED
            )
        } else {
            // Any other error code is reported to each callback through onGroupCallFailed before
            // the call is finished as a failure.
            for (callback in this.callbacks) {
                callback.onGroupCallFailed(errno)
            }
            this.finishFailureCall()
        }
    } else if (groupCall == null) {
        this.finishFailureCall()
        Logger2.w("AgoraCallService", "#onJoinGroupCallStatus, groupCall is null")
    } else {
        // The message id comes from the returned group call before any status branch, so the
        // failure paths also run with it set.
        this.setMessageId(groupCall.messageId)
        this.callStatusValid = false
        val resId: Int
        // Status 1 is the only one that goes on to join the channel.
        if (status != 1) {
            if (status != 5) {
                if (status != 6) {
                    resId = R.string.group_call_join_fail
                } else {
                    resId = R.string.call_status_another_call
                }
            } else {
                resId = R.string.call_status_other_accept
            }
        } else {
            // With no engine, the channel join is skipped, but the rest of this path still runs
            // and the call is still counted as started.
            if (this.rtcEngine != null) {
                val channelMediaOptions = ChannelMediaOptions()
                channelMediaOptions.publishCameraTrack = this.isVideoCall
                channelMediaOptions.publishMicrophoneTrack = true
                channelMediaOptions.autoSubscribeAudio = true
                channelMediaOptions.autoSubscribeVideo = true
                // A nonzero result is only logged; the code below still marks the local uid as
                // joined.
                val result = this.rtcEngine!!.joinChannel(
                    this.vendorKey,
                    this.channelId,
                    this.myCallId,
                    channelMediaOptions
                )
                if (result != 0) {
                    Logger2.w(
                        "AgoraCallService",
                        "#onJoinGroupCallStatus, result " + result + ", channelId " + this.groupChannelId
                    )
                }
            }
            this.mApp.chatTargetActive = true
            // Both collections are changed under the same lock, so other readers never see the uid
            // in one but not the other.
            synchronized(this.lock) {
                this.joinedUids.add(this.myCallId)
                this.uidStates.put(this.myCallId, 3)
            }
            for (groupCallback in this.groupCallbacks) {
                groupCallback.onGroupChannelJoined(this.myCallId)
            }
            this.startDurationTimer()
            for (callback in this.callbacks) {
                callback.onCallStarted()
            }
            this.callStatusValid = true
            // -1 fails the positive test below, so the joining path shows no toast.
            resId = -1
        }
        if (resId > 0) {
            Logger2.w(
                "AgoraCallService",
                "join_group_call, errno: " + errno + ", status " + status
            )
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
        }
        // For example, status 5 picks call_status_other_accept, shows it, leaves the flag false,
        // and then cancels the call here.
        if (!this.callStatusValid) {
            for (callback in this.callbacks) {
                callback.onCallCancelled()
            }
            this.finishFailureCall()
        }
    }
}
