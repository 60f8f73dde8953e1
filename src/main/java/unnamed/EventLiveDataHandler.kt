/*
 * Closes the timeline detail screen with a toast when the moment-removed event arrives; other
 * values, including null, are ignored.
 */
package unnamed

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class EventLiveDataHandler(val activity: TimelineDetailActivity, val type: Int) {
    fun invoke(event: Int?) {
        if (event == TimelineDetailViewModel.EVENT_MOMENT_REMOVED) {
            ToastUtils.show(activity, R.string.moment_notice_moment_has_deleted)
            activity.finish()
        }
    }
}
