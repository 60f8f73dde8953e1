/*
 * Run by thread(); passes true for isCallerLeft, needNotice and awaitCallFinishPlayback to
 * finishCall.
 */
package org.garrorio.wowtalkbiz.call

/**
 * 在独立线程中结束通话，并等待挂断提示音播放。
 */
class FinishCallTask(val service: AgoraCallService, val isGroupCall: Boolean) : () -> Unit {
    override fun invoke() {
        service.finishCall(isGroupCall, true, true, true)
    }
}
