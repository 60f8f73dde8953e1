/*
 * Shows the selected contacts as a row of avatars followed by one extra cell holding the selection
 * count. The item count is one more than the data size. The index equal to data.size maps to that
 * count cell, which hides the avatar and shows the number.
 */
package org.garrorio.wowtalkbiz.sms

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.Buddy
import org.weldabex.api.GroupChatRoom
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.IContact
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager

class SelectedIContactRVAdapter(val glide: RequestManager, data: MutableList<IContact>?) : BaseQuickAdapter<IContact, BaseViewHolder>(R.layout.listitem_selected_contact, data) {

    override fun convert(holder: BaseViewHolder, item: IContact) {
        // Example: with three selected contacts, positions 0 to 2 show avatars and position 3
        // shows "3".
        if (holder.adapterPosition == data.size) {
            holder.setGone(R.id.avatar_iv, true)
            holder.setVisible(R.id.selected_count_tv, true)
            holder.setText(R.id.selected_count_tv, data.size.toString())
        } else {
            holder.setVisible(R.id.avatar_iv, true)
            holder.setGone(R.id.selected_count_tv, true)
            when(item) {
                is Buddy -> {
                    item.displayed = true
                    var buddy: Buddy?
                    if (TextUtils.isEmpty(item.avatarFile) || !item.isVisibleTo(context, false)) {
                        buddy = null
                    } else {
                        buddy = item
                    }
                    val defRes: Int
                    if (buddy != null) {
                        context
                        // The fallback drawable depends on isExternal.
                        if (buddy.isExternal()) {
                            defRes = R.drawable.icon_40_avatar6
                        } else {
                            defRes = R.drawable.icon_40_avatar2
                        }
                    } else {
                        defRes = R.drawable.icon_40_avatar2
                    }
                    context
                    GlideImageLoader.loadBuddyAvatarWithDefault(glide, holder.getView(R.id.avatar_iv), true, buddy, defRes)
                }
                else -> {
                    // Every non-Buddy item must be a GroupChatRoom, or this cast throws.
                    val room = item as GroupChatRoom
                    context
                    val view: ImageView? = holder.getView(R.id.avatar_iv)
                    if (view != null) {
                        GlideImageLoader.loadGroupAvatar(glide, view, room)
                    }
                }
            }
        }
    }

    /**
     * The extra slot is the trailing count cell.
     */
    override fun getDefItemCount(): Int {
        return data.size + 1
    }

    override fun getDefItemViewType(i: Int): Int {
        return 0
    }

    /**
     * Returns the item at i, or a placeholder Buddy(null) for indices outside the data, such as
     * the count cell.
     */
    override fun P(i: Int): IContact {
        return data.getOrNull(i) ?: Buddy(null)
    }

    /**
     * Every position, the count cell included, uses view type 0.
     */
    override fun getItemViewType(i: Int): Int {
        return 0
    }

}
