/*
 * Shows the members of a group call and keeps the ones in selectedIds, keyed by agoraId, at the
 * front of the backing list, with the member matching selectedBuddyId on top. The constructor's
 * list is the list the adapter displays, so reordering it changes the rows. setSelectedMembers
 * rebuilds the whole order without sending any notify call, while selectMember moves one member
 * and notifies the move. convert draws selected members at full colour, dims the rest, and marks
 * the selectedBuddyId member with the caller icon.
 */
package org.garrorio.wowtalkbiz.call

import android.content.Context
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.R
import unnamed.AgoraBuddy
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager

class GroupCallAdapter(
    private val mContext: Context,
    private val mGlideRequests: RequestManager,
    private val mBuddyArrayList: ArrayList<AgoraBuddy>
) :
    BaseQuickAdapter<AgoraBuddy, MemberViewHolder>(R.layout.group_call_members_item, mBuddyArrayList) {

    /**
     * The LinkedHashSet drops duplicates, and its size is used as the insert index in
     * selectMember.
     */
    private val selectedIds = LinkedHashSet<Int>()
    var selectedBuddyId: Int = 0

    /**
     * Example: list [A1,B2,C3,D4], selectedBuddyId 3 and memberIds [4,2]. memberList becomes [D,B]
     * in memberIds order, the list becomes [D,B,A,C], and then C is moved to the top, giving
     * [C,D,B,A].
     */
    fun setSelectedMembers(memberIds: ArrayList<Int>) {
        selectedIds.clear()
        selectedIds.addAll(memberIds)
        var current: AgoraBuddy? = null
        val memberList = ArrayList<AgoraBuddy>()
        for (item in mBuddyArrayList) {
            if (item.agoraId == selectedBuddyId) {
                current = item
            } else {
                if (memberIds.contains(item.agoraId)) {
                    memberList.add(item)
                }
            }
        }
        val comparator = Comparator<AgoraBuddy> { o1, o2 ->
            memberIds.indexOf(o1.agoraId) - memberIds.indexOf(o2.agoraId)
        }
        memberList.sortWith(comparator)
        mBuddyArrayList.removeAll(memberList)
        mBuddyArrayList.addAll(0, memberList)
        if (current != null) {
            mBuddyArrayList.remove(current)
            mBuddyArrayList.add(0, current)
        }
    }

    fun selectMember(selectedId: Int) {
        // An id that is already selected is ignored, so each member moves at most once.
        if (selectedIds.contains(selectedId)) return
        val position = mBuddyArrayList.indexOfFirst { it.agoraId == selectedId }
        if (position >= 0) {
            val move = mBuddyArrayList.removeAt(position)
            // the selected buddy moves to the top, any other member behind the ones already selected
            val callerOnTop = mBuddyArrayList.firstOrNull()?.agoraId == selectedBuddyId &&
                !selectedIds.contains(selectedBuddyId)
            // The selectedBuddyId member goes to index 0. Any other member goes right after the
            // selected ones, plus one if the caller sits unselected on top. For example, with 2
            // selected members and such a caller, the target is 3.
            val target = if (selectedBuddyId != selectedId) selectedIds.size + (if (callerOnTop) 1 else 0) else 0
            mBuddyArrayList.add(target, move)
            // When the member is already at its target, only a change is notified, so its colours
            // are redrawn without a move animation.
            if (position != target) {
                notifyItemMoved(position, target)
                notifyItemChanged(target)
            } else {
                notifyItemChanged(position)
            }
            selectedIds.add(selectedId)
        }
    }

    override fun convert(holder: MemberViewHolder, agoraBuddy: AgoraBuddy) {
        val buddy: Buddy = agoraBuddy.buddy
        // An invisible buddy is drawn with the default avatar, because null is passed instead of
        // the buddy, and with the invisible-sender text.
        val visible: Boolean = buddy.isVisibleTo(mContext, false)
        val nameView = holder.memberNameText
        val avatarView = holder.avatarImage
        if (visible) {
            GlideImageLoader.loadBuddyAvatarWithDefault(
                mGlideRequests,
                avatarView,
                true,
                buddy,
                R.drawable.icon_48_default
            )
            nameView.text = buddy.nickname
        } else {
            GlideImageLoader.loadBuddyAvatarWithDefault(
                mGlideRequests,
                avatarView,
                true,
                null,
                R.drawable.icon_48_default
            )
            nameView.text = mContext.getString(R.string.message_sender_invisible)
        }

        holder.callerIcon.visibility =
            if (selectedBuddyId == agoraBuddy.agoraId) View.VISIBLE else View.GONE
        // Members outside selectedIds get a colour filter on the avatar and grey text. Selected
        // members have the filter cleared, since recycled rows keep the filter and colour from
        // their last bind.
        if (selectedIds.contains(agoraBuddy.agoraId)) {
            avatarView.colorFilter = null
            nameView.setTextColor(Color.WHITE)
        } else {
            avatarView.setColorFilter(Color.parseColor("#99000000"))
            nameView.setTextColor(Color.parseColor("#b3b3b3"))
        }
    }

}
