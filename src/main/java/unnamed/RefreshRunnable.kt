/*
 * Redraws the list of a remote-file list or buddy-choose activity by notifying its adapter. Any
 * other activity is left unchanged.
 */
package unnamed

import android.app.Activity
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity

class RefreshRunnable(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (activity) {
            is ChatRemoteFileListActivity -> activity.mAdapter.notifyDataSetChanged()
            is BuddyChooseActivity -> activity.mMemberAdapter.notifyDataSetChanged()
        }
    }
}
