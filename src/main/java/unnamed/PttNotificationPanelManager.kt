/*
 * Holds the state of the push-to-talk service's notification panel. That state is the system
 * notification manager, the channel "ptt", the fixed ids 1243 and 1244, the builder, the expanded
 * and collapsed views and the buddy currently shown. The lock object is there for callers that
 * update these fields together.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService
import org.weldabex.api.Buddy

class PttNotificationPanelManager(val service: PushToTalkService) {
    val lock = Any()
    val context: Context = service.applicationContext
    val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelId = "ptt"
    val notificationId = 1243
    val tempNotificationId = 1244
    var notificationBuilder: NotificationCompat.Builder? = null
    var expandedView: RemoteViews? = null
    var collapsedView: RemoteViews? = null
    var notification: Notification? = null
    @JvmField var currentBuddy: Buddy? = null

    /**
     * The argument order flips here: NotificationManager.cancel takes the tag first, then the id.
     * A null tag cancels the untagged notification with that id.
     */
    fun cancelNotification(id: Int, tag: String?) {
        notificationManager.cancel(tag, id)
    }

    companion object {
        /** Shows the buddy's name in the panel's title row. */
        @JvmStatic
        fun updateViews(manager: PttNotificationPanelManager, buddy: Buddy?, views: RemoteViews) {
            val name = buddy?.nickname
            // A null buddy or an empty nickname leaves the title text as it was.
            if (!name.isNullOrEmpty()) views.setTextViewText(R.id.view_without_sub_title, name)
        }
    }
}
