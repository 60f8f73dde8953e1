/*
 * Starts watching the phone's call state once the push-to-talk flag is set in AppPreferences. When
 * a call goes off hook, it asks PushToTalkReceiver to stop recording without sending. The listener
 * is kept in a companion field, so it is shared by all receiver instances and registered at most
 * once per process. Below Android S it uses PhoneStateListener; from S on it uses a
 * TelephonyCallback that runs on the main executor.
 */
package org.garrorio.wowtalkbiz.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService

import unnamed.AppContext

class PhoneCallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val c = AppPreferences.getDefault()
        if (!AppPreferences.isPttFlag()) return
        // Nothing here clears callStateListener, so once it is set every later broadcast returns
        // at this check.
        if (callStateListener != null) return

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            callStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    handleCallState(state)
                }
            }.also { telephonyManager.listen(it, PhoneStateListener.LISTEN_CALL_STATE) }
        } else {
            val callback = CallStateCallback()
            callStateListener = callback
            telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
        }
    }

    companion object {
        private var callStateListener: Any? = null
    }

    @RequiresApi(Build.VERSION_CODES.S)
    inner class CallStateCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            handleCallState(state)
        }
    }

    private fun handleCallState(state: Int) {
        // Only CALL_STATE_OFFHOOK does anything. Ringing and idle are ignored, and no broadcast
        // goes out when the push-to-talk service isn't running.
        when (state) {
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                if (PushToTalkService.PttUtils.isServiceRunning(AppContext.getAppContext())) {
                    val voiceReceiver = Intent(AppContext.getAppContext(), PushToTalkReceiver::class.java)
                    voiceReceiver.action = "stop_recording_without_sending"
                    AppContext.getAppContext().sendBroadcast(voiceReceiver)
                }
            }
        }
    }
}
