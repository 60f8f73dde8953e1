/*
 * Cancelling the search empties and unfocuses the search box, hides the keyboard, then sets the
 * screen's view mode to 1.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class CancelClickListener(private val activity: BuddyChooseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.mSearchEt.setText("")
        activity.mSearchEt.clearFocus()
        ViewTextHelper.hideKeyboardFromView(activity.mSearchEt)
        activity.setViewMode(1)
    }
}
