/*
 * Runs on NetworkChangeReceiver's timer thread once connectivity has stayed lost. For a personal
 * call, or a group call this side started, the calling state is cleared in ChatDatabase and
 * chat_calling_target observers are notified. A group callee skips that step, and every case posts
 * NetworkLostRunnable to the main looper.
 */
package org.garrorio.wowtalkbiz.call

import android.os.Handler
import android.os.Looper
import java.util.TimerTask
import org.weldabex.api.ChatDatabase
import unnamed.NetworkLostRunnable

/**
 * 断网超时后清除呼叫目标状态，并通知主线程。
 */
class OfflineCallEndTask(val service: AgoraCallService) : TimerTask() {
    override fun run() {
        if (service.isGroupCall) {
            if (service.isCaller) {
                ChatDatabase.getInstance(service).updateCallingState(0, service.groupChannelId, true)
                ChatDatabase.notifyChange2("chat_calling_target", null)
            }
        } else {
            ChatDatabase.getInstance(service).updateCallingState(0, service.targetUid, false)
            ChatDatabase.notifyChange2("chat_calling_target", null)
        }
        Handler(Looper.getMainLooper()).post(NetworkLostRunnable(service, 0))
    }
}
