/*
 * Opens the like list of the moment shown in TimelineDetailActivity, passing the moment's local id
 * as an extra.
 */
package unnamed

import android.content.Intent
import android.view.View
import org.garrorio.wowtalkbiz.wow.timeline.TimelineLikeDetailActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class LikeListClickListener(val activity: TimelineDetailActivity, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Before a moment is loaded the tap does nothing.
        val moment = activity.moment ?: return
        activity.startActivity(Intent(activity, TimelineLikeDetailActivity::class.java).putExtra("local_timeline_id", moment.localId))
    }
}
