/*
 * Blocks comment input on the timeline detail screen while the moment comment preference is off,
 * by disabling input and showing a no-permission toast.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class CommentInputTouchListener(val activity: TimelineDetailActivity, val type: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the preference defaults to true when unset; returning
        // true consumes that touch, false lets others pass on.
        if (event.action == MotionEvent.ACTION_DOWN && !AppPreferences.prefs.getBoolean("on_off_moment_comment", true)) {
            activity.setCommentInputEnabled(false)
            activity.msgBox.showToast(R.string.operation_no_permission)
            return true
        }
        return false
    }
}
