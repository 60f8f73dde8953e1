/*
 * Lists members for a group video call invite screen as avatars only, registering one item type
 * with its layout. Each bind picks an avatar source from the buddy's local and visibility state.
 * It asks the inherited downloadMember to fetch members whose data is missing, so later binds can
 * show real avatars.
 */
package org.garrorio.wowtalkbiz.call

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactMultiRecyclerAdapter
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.MemberItem

class GroupVCallInviteMemberAdapter(
    context: Context,
    private val glideRequests: RequestManager
) : BaseContactMultiRecyclerAdapter<MemberItem, GroupVCallInviteMemberAdapter.ViewHolder>(context) {

    val callStates = SparseIntArray()

    init {
        AppPreferences.getUid()
        // Type 3 is the only item type this adapter registers, so items must report it to inflate
        // this layout.
        addItemType(3, R.layout.listitem_group_vcall_member_invite)
    }

    override fun convert(holder: ViewHolder, item: MemberItem) {
        val buddy = item.member.buddy
        val isAvatarPresent = buddy.isBot()

        holder.avatarView.apply {
            // The background is cleared on every bind so a recycled holder keeps nothing from its
            // previous item.
            background = null
        }

        // Members absent from the local database still get an avatar attempt, and their data is
        // requested for later binds.
        if (buddy.notInLocalDb) {
            GlideImageLoader.loadBuddyAvatarWithDefault(
                glideRequests,
                holder.avatarView,
                true,
                buddy,
                if (isAvatarPresent) R.drawable.icon_48_bot else R.drawable.icon_48_default
            )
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
                // A visible member with no nickname yet is treated as incomplete and fetched
                // again.
                if (buddy.nickname.isNullOrEmpty()) {
                    downloadMember(buddy.userId)
                }
            } else {
                // Hidden members get only the default avatar, because passing a null buddy keeps
                // their picture from loading.
                GlideImageLoader.loadBuddyAvatarWithDefault(
                    glideRequests,
                    holder.avatarView,
                    true,
                    null,
                    R.drawable.default_avatar_80
                )
            }
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.avatar_iv)!!
    }
}
