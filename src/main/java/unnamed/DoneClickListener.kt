/*
 * On a click, finishes the chooser with RESULT_OK and the member adapter's selected uids under
 * selected_uids; kind does not change this.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class DoneClickListener(private val activity: BuddyChooseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("selected_uids", activity.mMemberAdapter.selectedUids))
        activity.finish()
    }
}
