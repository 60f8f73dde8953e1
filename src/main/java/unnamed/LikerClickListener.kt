/*
 * Opens the contact info of a buddy from a timeline detail screen, unless the row was built as
 * empty, in which case taps are ignored.
 */
package unnamed

import android.view.View
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class LikerClickListener(val empty: Boolean, val buddy: Buddy, val activity: TimelineDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!empty) {
            ContactInfoActivity.launchContactInfo(activity, buddy.userId, 2)
        }
    }
}
