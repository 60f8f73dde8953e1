/*
 * One listener serves several screens, and the interface method and the kind pick the behaviour.
 * onItemClick sends kind 15 to the account list, 22 to the task picker and 14 to the group member
 * list, and any other kind to the video call member picker. onItemChildClick opens an action board
 * for an appointment row. release loads the next older page of notices. Each path casts target to
 * the screen it expects, so target must match the method and kind in use.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.GroupMember
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.weldabex.api.TimelineNotice
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.login.AddAccountActivity
import org.garrorio.wowtalkbiz.login.LatestLoginAccountsAdapter.AccountItem
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity
import org.garrorio.wowtalkbiz.widget.EditTextWithBackKey
import org.garrorio.wowtalkbiz.wow.timeline.TimelineTagAdapter
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.weldabex.ui.BottomButtonBoard

/**
 * The casts of target are unchecked, so a target of the wrong type for the kind or method throws
 * ClassCastException.
 */
class AppointmentItemClickListener(@JvmField val target: Any, val kind: Int) : ItemChildClickListener, OnItemClickListener, Releasable, EditTextWithBackKey.BackKeyListener, TimelineTagAdapter.TagSelectListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (kind == 15) {
            // Account list: the add row opens the add screen; another account (not the one in
            // use, not while editing) is switched to (MultiActionClickListener3 action 10).
            val accounts = target as ManageAccountsActivity
            val account = (adapter.data[position] as AccountItem).account
            // A null account is how the add row is told apart from real accounts.
            if (account == null) {
                accounts.startActivity(Intent(accounts, AddAccountActivity::class.java))
            } else if (!accounts.editMode && !account.isActive) {
                MultiActionClickListener3(10, accounts, account).onClick(view)
            }
            return
        }
        if (kind == 22) {
            // The task picker's list: the task tapped answers the picker, as its search results do.
            CallbackAdapter2(target, 22).onItemClick(adapter, view, position)
            return
        }
        if (kind == 14) {
            groupMemberClick(target as GroupChatInfoActivity, adapter.data[position] as GroupMember)
            return
        }
        // Any other kind is the video call member picker, where a tap on a row that is shown as
        // selected unselects it.
        val activity = target as SelectMemberOfGroupVCallActivity
        val buddy = adapter.data[position] as Buddy
        // Members that were already in the call when the picker opened can't be removed this way.
        if (activity.mInitMemberIds.contains(buddy.userId)) return
        // The id set and the member list are both updated so they stay in step; mSelectedMembers
        // must already be set, or the !! throws.
        activity.mSelectedMemberIds.remove(buddy.userId)
        activity.mSelectedMembers!!.remove(buddy)
        activity.refreshSelected(false)
    }

    /**
     * A group member's row: in the delete mode it is picked or unpicked (not the creator, nor the
     * user when managing), in the owner mode it becomes the one picked, else its profile opens.
     */
    private fun groupMemberClick(activity: GroupChatInfoActivity, member: GroupMember) {
        val adapter = activity.memberAdapter
        if (activity.isDeleteMode) {
            if (member.memberRole == 0 || (activity.canManage && member.userId == AppPreferences.getUid())) return
            // This is a toggle: remove returns false when the id wasn't picked, and then it is
            // added instead.
            if (!activity.selectedIds.remove(member.userId)) activity.selectedIds.add(member.userId)
            adapter.setSelectionState(activity.selectedIds, true, activity.canManage)
            // Done stays enabled only while at least one member is picked.
            activity.setDoneEnabled(activity.selectedIds.isNotEmpty())
        } else if (activity.isOwnerMode) {
            if (member.memberRole == 0) return
            activity.selectedMember = member
            adapter.selectedUid = member.userId
            activity.setDoneEnabled(true)
        } else {
            ContactInfoActivity.launchContactInfo(activity, member.userId, 1)
            // The early return skips the redraw, since no selection changed.
            return
        }
        // All rows are redrawn, so the mark on a previously picked row clears as well.
        adapter.notifyDataSetChanged()
    }

    /**
     * On tab 0 the board offers edit, copy and delete; on any other tab it offers copy only.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as AppointmentListActivity
        val appointment = adapter.getItem(position) as Appointment
        val board = BottomButtonBoard(activity)
        if (activity.tabPosition == 0) {
            board.addButton(0, activity.getString(R.string.menu_edit), 0, BoardActionClickListener(board, appointment, activity, 0))
        }
        board.addButton(0, activity.getString(R.string.menu_copy), 0, ActionClickListener5(board, activity, appointment, 0))
        if (activity.tabPosition == 0) {
            board.addButton(0, activity.getString(R.string.menu_delete), 1) {
                // The board is closed before the delete is handed to the presenter.
                board.dismiss()
                activity.mPresenter.deleteAppointment(appointment)
            }
        }
        board.show()
    }

    override fun release() {
        val activity = target as WowNoticeActivity
        val notices = activity.adapter.data
        // The cursor is the sentAt of the last notice; it is -1 when the list is empty or its last
        // item isn't a ChatMessage.
        val earliest = (notices.lastOrNull() as? ChatMessage)?.sentAt ?: -1L
        // The server ids of like notices now on screen are sent along with the cursor.
        val mergedLikeTimelineIds = notices.filterIsInstance<TimelineNotice>()
            .filter { it.noticeType.isLike() }
            .map { it.serverId }
        activity.viewModel.loadEarlierNotices(earliest, mergedLikeTimelineIds)
    }
}
