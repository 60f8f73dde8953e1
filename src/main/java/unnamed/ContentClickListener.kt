/*
 * Hides the keyboard on a confirmed single tap over a moment's content on the timeline detail
 * screen, consuming the tap.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import org.weldabex.api.Moment
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ContentClickListener(val moment: Moment, val activity: TimelineDetailActivity) : GestureDetector.SimpleOnGestureListener() {
    /**
     * A tap followed by a second tap is not confirmed, so double taps don't reach this.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        activity.hideKeyboard()
        return true
    }
}
