package unnamed

import org.weldabex.api.Moment
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class MomentLiveDataHandler(val activity: TimelineDetailActivity, val type: Int) {
    fun invoke(moment: Moment?) {
        if (moment == null) {
            return
        }
        activity.moment = moment
        activity.bindMoment()
    }
}
