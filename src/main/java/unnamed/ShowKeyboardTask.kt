/*
 * Shows the soft keyboard for the timeline detail comment field. SHOW_IMPLICIT marks the request
 * as not made explicitly by the user.
 */
package unnamed

import android.view.inputmethod.InputMethodManager
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ShowKeyboardTask(val type: Int, val imm: InputMethodManager, val activity: TimelineDetailActivity) : Runnable {
    override fun run() {
        imm.showSoftInput(activity.commentInputEt, InputMethodManager.SHOW_IMPLICIT)
    }
}
