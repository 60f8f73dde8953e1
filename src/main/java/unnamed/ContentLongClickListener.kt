/*
 * Shows a copy menu for a moment's text on a long press over its content on the timeline detail
 * screen, consuming the press.
 */
package unnamed

import android.view.View
import org.weldabex.api.Moment
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ContentLongClickListener(val type: Int, val moment: Moment, val activity: TimelineDetailActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        activity.showCopyMenu(moment.text)
        return true
    }
}
