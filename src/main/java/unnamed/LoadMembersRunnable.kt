/*
 * Fetches the members of the group named by the activity's group_id extra, then on the UI thread
 * puts them in the activity's list and search adapters; kind is not read.
 */
package unnamed

import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class LoadMembersRunnable(private val activity: BuddyChooseActivity, private val kind: Int) : Runnable {
    override fun run() {
        val groupId = activity.intent.getStringExtra("group_id")
        val members = activity.userManager.getDeptMembers(groupId, false)
        activity.runOnUiThread {
            activity.mData = members
            activity.buddies = ArrayList<Buddy>(members)
            activity.mMemberAdapter.setList(members)
            activity.mSearchedMemberAdapter.setBuddies(activity.buddies)
        }
    }
}
