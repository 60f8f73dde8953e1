package unnamed

import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ServerStateChangedTask(val activity: TimelineDetailActivity, val type: Int) : Runnable {
    override fun run() {
        val current = activity.moment ?: return
        activity.moment = ChatDatabase.getInstance(activity).getMomentById(current.localId) ?: return
        activity.bindMoment()
    }
}
