/*
 * Routes push-to-talk broadcasts to PushToTalkService, copying the broadcast's extras onto a
 * service intent that carries the same action. Four named actions start or stop the service at
 * once. Any other action passes a 200 ms debounce, kept in a companion timestamp, before the
 * service is started.
 */
package org.garrorio.wowtalkbiz.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService.PttUtils.PttErrorType

import unnamed.DrawableResourceIds
import unnamed.ToastUtils

class PushToTalkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        // A broadcast without an action is dropped before any service call.
        val action = intent.action ?: return
        val pttIntent = Intent(context, PushToTalkService::class.java)
        if (extras != null) pttIntent.putExtras(extras)
        when (action) {
            "org.wowtalkbiz.intent.ptt.float_window" -> {
                pttIntent.action = action
                context.startService(pttIntent)
                return
            }

            "org.wowtalkbiz.intent.ptt.start" -> {
                pttIntent.action = action
                context.startService(pttIntent)
                return
            }

            "org.wowtalkbiz.intent.ptt.stop" -> {
                pttIntent.action = action
                // This action stops the service instead of delivering the intent to it, then
                // reports the error carried in the broadcast.
                context.stopService(pttIntent)

                // A missing "error_msg" counts as NONE. When present, it must be a PttErrorType
                // or the cast throws. Only ERROR_NO_NETWORK shows a toast.
                val errorType = if (intent.getSerializableExtra("error_msg") != null) {
                    intent.getSerializableExtra("error_msg") as PttErrorType
                } else {
                    PttErrorType.NONE
                }
                when (errorType) {
                    PttErrorType.ERROR_NO_NETWORK -> {
                        val message = context.getString(R.string.network_error_pls_check)
                        ToastUtils.showIconToast(context, DrawableResourceIds.icon_28_warning, message, false)
                    }
                    else -> {
                    }
                }
                return
            }

            "org.wowtalkbiz.intent.ptt.incoming" -> {
                pttIntent.action = action
                context.startService(pttIntent)
                return
            }

            else -> {
            }
        }

        // Events flagged with event_from_blt skip the debounce but still update lastPttEventTime.
        val jokeFromBlt = intent.getBooleanExtra("event_from_blt", false)
        // Example: an event at 1000 ms elapsed and a second at 1150 ms give 150 < 200, so the
        // second is dropped unless flagged, while a second at 1200 ms passes. A dropped event
        // leaves the timestamp unchanged.
        if (SystemClock.elapsedRealtime() - lastPttEventTime < 200L && !jokeFromBlt) {
            return
        }
        lastPttEventTime = SystemClock.elapsedRealtime()

        pttIntent.action = action
        context.startService(pttIntent)
    }

    companion object {
        var lastPttEventTime = 0L
    }
}
