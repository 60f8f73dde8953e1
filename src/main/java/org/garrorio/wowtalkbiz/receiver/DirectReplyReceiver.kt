/*
 * Handles the inline reply action from a chat notification on Android N and later. It finds the
 * posted notification with id 1234 whose tag equals the reply target, rebuilds its
 * Notification.Builder, and reads the typed text from the RemoteInput result. It then hands all of
 * these, with the receiver and the NotificationManager, to DirectReplySender on
 * ThreadPools.highExecutor, so the send runs off the broadcast thread.
 */
package org.garrorio.wowtalkbiz.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.core.app.RemoteInput

import unnamed.DirectReplySender
import unnamed.Logger2
import unnamed.NotificationHelper
import unnamed.ThreadPools

class DirectReplyReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Notification.Builder.recoverBuilder needs API 24, so older devices ignore the broadcast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        Logger2.log(TAG, "#onReceive, action ${intent?.action}")

        if ("org.garrorio.wowtalkbiz.action.DIRECT_REPLY" == intent?.action) {
            // target is null when the extra is absent, and then only a notification with a null
            // tag matches.
            val target = intent!!.getStringExtra("reply_target_id")
            val nm = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var statusBarNotification: StatusBarNotification? = null
            val activeNotifications = nm.activeNotifications
            for (notification in activeNotifications) {
                if (notification.id == 1234
                    && notification.tag == target
                ) {
                    statusBarNotification = notification
                    break
                }
            }
            // If the notification has been cancelled, there is no builder to recover.
            val builder = statusBarNotification?.notification?.let {
                Notification.Builder.recoverBuilder(context, it)
            } ?: run {
                Logger2.log(TAG, "notification has been cancelled.")
                NotificationHelper.notifyAgain(context, target)
                return
            }

            // An intent without a RemoteInput result ends handling silently, even though the
            // builder was already recovered.
            val remoteResultBundle = RemoteInput.getResultsFromIntent(intent) ?: return
            val input = remoteResultBundle.getCharSequence("reply_key")
            // Send the reply in the background
            ThreadPools.highExecutor.execute(
                DirectReplySender(
                    intent,
                    input,
                    this,
                    context,
                    target,
                    builder,
                    nm
                )
            )
        }
    }



    companion object {
        private const val TAG = "DirectReplyReceiver"
        const val DEFAULT_FLAGS = 0x00
    }
}
