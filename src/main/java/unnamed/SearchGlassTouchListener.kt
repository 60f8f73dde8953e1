/*
 * Runs the cancel action with code 3 when the finger lifts from the search icon. Returning true
 * consumes every touch event, so the view's own touch handling never runs.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class SearchGlassTouchListener(private val activity: BuddyChooseActivity) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            CancelClickListener(activity, 3).onClick(view)
        }
        return true
    }
}
