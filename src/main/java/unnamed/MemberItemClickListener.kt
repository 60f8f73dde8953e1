/*
 * Toggles the clicked member's userId in the member adapter's selectedUids: remove reports whether
 * it was there, and it is added only when it was not. The row is refreshed at position plus
 * headerLayoutCount, because adapter positions count header views.
 */
package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.weldabex.api.GroupMember
import org.garrorio.wowtalkbiz.sms.BuddyChooseActivity

class MemberItemClickListener(private val activity: BuddyChooseActivity, private val kind: Int) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val member = adapter.getItem(position) as GroupMember
        val selected = activity.mMemberAdapter.selectedUids
        if (!selected.remove(member.userId)) {
            selected.add(member.userId)
        }
        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
    }
}
