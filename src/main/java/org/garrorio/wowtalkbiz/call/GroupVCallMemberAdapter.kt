/*
 * Lists group video call members with avatar, name, call state text, and recall and remove
 * buttons. The text and buttons depend on whether the local user started the call. Each bind
 * records which holder currently shows each user id, and updateCallStates writes new states into
 * the items without notifying. It fetches missing member data through the inherited downloadMember
 * and shows "loading..." until a later bind has the name.
 */
package org.garrorio.wowtalkbiz.call

import android.content.Context
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactMultiRecyclerAdapter
import unnamed.ActionClickListener7
import unnamed.BoardClickListener
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.MemberItem

class GroupVCallMemberAdapter(
    context: Context,
    private val isMeCaller: Boolean,
    private val glideRequests: RequestManager,
    val listener: OnMemberOperationListener
) : BaseContactMultiRecyclerAdapter<MemberItem, GroupVCallMemberAdapter.ViewHolder>(context) {

    interface OnMemberOperationListener {
        fun onRemove(agoraId: Int, uid: String)
        fun onRecall(agoraId: Int, uid: String)
    }

    val callStates = SparseIntArray()
    /**
     * Maps each user id to the holder currently bound to it, so one user's row can be found
     * without rebinding the list.
     */
    val holderByUserId = HashMap<String, ViewHolder>()

    init {
        AppPreferences.getUid()
        addItemType(2, R.layout.listitem_group_vcall_member_action)
    }

    override fun convert(holder: ViewHolder, item: MemberItem) {
        val member = item.member
        val buddy = member.buddy
        // Holders are recycled, so any old user id pointing at this holder is dropped before the
        // new id is recorded. This keeps each holder under at most one user id.
        holderByUserId.entries.find { it.value == holder }?.run {
            holderByUserId.remove(key)
        }

        holderByUserId[buddy.userId] = holder
        val isAvatarPresent = buddy.isBot()

        holder.avatarView.apply {
            background = null
        }

        val nameTV = holder.nameView
        if (buddy.notInLocalDb) {
            GlideImageLoader.loadBuddyAvatarWithDefault(
                glideRequests,
                holder.avatarView,
                true,
                buddy,
                if (isAvatarPresent) R.drawable.icon_48_bot else R.drawable.icon_48_default
            )
            // This placeholder stays until the download finishes and the row is bound again.
            nameTV.text = "loading..."
            downloadMember(buddy.userId)
        } else {
            if (buddy.isVisibleTo(context, false)) {
                GlideImageLoader.loadBuddyAvatarWithDefault(
                    glideRequests,
                    holder.avatarView,
                    true,
                    buddy,
                    if (isAvatarPresent) R.drawable.icon_48_bot else R.drawable.icon_48_default
                )
                // A visible member with an empty nickname is fetched again and shows the
                // placeholder name meanwhile.
                if (TextUtils.isEmpty(buddy.nickname)) {
                    nameTV.text = "loading..."
                    downloadMember(buddy.userId)
                } else {
                    nameTV.text = buddy.nickname
                }
            } else {
                GlideImageLoader.loadBuddyAvatarWithDefault(
                    glideRequests,
                    holder.avatarView,
                    true,
                    null,
                    R.drawable.default_avatar_80
                )
                nameTV.setText(R.string.message_sender_invisible)
            }
        }

        // 显示成员状态
        val callState = member.callState
        val callStateView = holder.callStateView
        // The caller sees each state (1 connecting, 3 connected, 2 busy, 4 left) and unknown codes
        // as connecting. Other participants only see connected versus connecting.
        if (isMeCaller) {
            when (callState) {
                1 -> callStateView.setText(R.string.group_vcall_state_connecting)
                3 -> callStateView.setText(R.string.group_vcall_state_connected)
                2 -> callStateView.setText(R.string.group_vcall_state_busy)
                4 -> callStateView.setText(R.string.group_vcall_state_left)
                else -> callStateView.setText(R.string.group_vcall_state_connecting)
            }
        } else {
            // 非发起者
            if (callState == 3) callStateView.setText(R.string.group_vcall_state_connected)
            else callStateView.setText(R.string.group_vcall_state_connecting)
        }

        // 显示操作按钮：非我发起通话（我是参与者） 则都不显示；
        // 我发起则 只有状态为 忙线中or离开 时，才显示重拨和移除；
        // 移除是从通话中移除；重拨是重新呼叫；
        val tvRemove = holder.removeButton
        val tvRecall = holder.recallButton
        if (!isMeCaller) {
            // INVISIBLE rather than GONE keeps the buttons' space, so rows line up whether or not
            // actions are shown.
            tvRecall.visibility = View.INVISIBLE
            tvRemove.visibility = View.INVISIBLE
        } else {
            // Recall and remove are offered only to the caller, and only for members who are busy
            // (2) or have left (4). Listeners are attached only in this case.
            if (2 == callState || 4 == callState) {
                tvRecall.visibility = View.VISIBLE
                tvRemove.visibility = View.VISIBLE
                tvRecall.setOnClickListener(
                    BoardClickListener(
                        9,
                        this,
                        member
                    )
                )
                tvRemove.setOnClickListener(
                    ActionClickListener7(16, this, member)
                )
            } else {
                tvRecall.visibility = View.INVISIBLE
                tvRemove.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Every entry is stored in callStates and copied into the matching item. Ids with no item are
     * still stored, and nothing is notified, so the caller must refresh the list.
     */
    fun updateCallStates(callStates: SparseIntArray) {
        repeat(callStates.size()) {
            val agoraId = callStates.keyAt(it)
            val callState = callStates.valueAt(it)
            this.callStates.put(agoraId, callState)
            val member = data.find {
                (it as MemberItem).member.agoraId == agoraId
            }
            member?.member?.callState = callState
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each view is required; a layout missing any of these ids fails when the holder is
         * created.
         */
        val avatarView: ImageView = itemView.findViewById(R.id.avatar_iv)!!
        val nameView: TextView = itemView.findViewById(R.id.name_tv)!!
        val callStateView: TextView = itemView.findViewById(R.id.call_state_tv)!!
        val recallButton: TextView = itemView.findViewById(R.id.recall_btn)!!
        val removeButton: TextView = itemView.findViewById(R.id.remove_btn)!!
    }
}
