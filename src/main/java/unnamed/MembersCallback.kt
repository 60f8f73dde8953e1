/*
 * Takes a loaded member list, closes the wait dialog and hands the same list, which may be null,
 * to the contact and search adapters; any of these that is null is skipped.
 */
package unnamed

import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity
import org.weldabex.api.Buddy

class MembersCallback(private val activity: ReplyMembersActivity, private val kind: Int) : (ArrayList<Buddy>?) -> Unit {
    override fun invoke(members: ArrayList<Buddy>?) {
        activity.presenter?.dismissWaitDialog()
        activity.contactAdapter?.run {
            setBuddies(members)
            resetList()
        }
        activity.searchAdapter?.setBuddies(members)
    }
}
