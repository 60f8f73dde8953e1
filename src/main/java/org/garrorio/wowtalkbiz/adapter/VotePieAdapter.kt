/*
 * Shows the buddies who picked one pie piece of a vote as a grid of avatars and names. The
 * constructor passes h0 either null, the piece's full details list or only its first
 * maxVisibleCount entries. convert looks each buddy id up in ChatDatabase. When the buddy is
 * missing, it hands the work to VotePieBuddyTask; otherwise it calls bindPieItem directly. When
 * the list is cut, the last visible cell becomes a "more" tile, and every cell's click goes to a
 * PieItemClickListener built from this adapter.
 */
package org.garrorio.wowtalkbiz.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.model.PiePiece
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.PieItemClickListener
import unnamed.ThreadPools

class VotePieAdapter(
    @JvmField val context: Context,
    private val glideRequests: RequestManager,
    val mPiePiece: PiePiece,
    val mIsShowAll: Boolean,
    mIsVoted: Boolean,
    val listener: PieClickListener?
) : BaseQuickAdapter<String, VotePieAdapter.ViewHolder>(R.layout.gridview_pie_item) {

    @JvmField val appContext: Context = context.applicationContext
    /**
     * A voted grid holds 9 cells and an unvoted one 12; the same number decides where the list is
     * cut and which position becomes the "more" tile.
     */
    val maxVisibleCount = if (mIsVoted) 9 else 12
    @JvmField var lastBuddy: Buddy? = null

    init {
        when {
            mPiePiece.details == null -> {
                h0(null)
            }
            mIsShowAll -> {
                h0(mPiePiece.details)
            }
            // For example, an unvoted grid with 15 details takes the else branch and keeps entries
            // 0 to 11, with position 11 drawn as "more"; 12 or fewer details are passed whole.
            maxVisibleCount >= mPiePiece.details.size -> {
                h0(mPiePiece.details)
            }
            else -> {
                h0(mPiePiece.details.subList(0, maxVisibleCount))
            }
        }
    }

    override fun convert(holder: ViewHolder, buddyId: String) {
        val viewHolder = holder
        val position = viewHolder.layoutPosition
        // The "more" cell skips the database lookup and is bound with a null buddy, since
        // bindPieItem overwrites its name and avatar anyway.
        if (mIsShowAll || position != maxVisibleCount - 1) {
            // The field is overwritten on every bound cell, so it only ever holds the buddy from
            // the latest lookup.
            lastBuddy = ChatDatabase.getInstance(appContext).getBuddy(buddyId)
            if (lastBuddy == null) {
                // A missing buddy is fetched on ThreadPools.defaultExecutor, and the task gets
                // this adapter, the holder and the position; this call leaves the cell unbound.
                VotePieBuddyTask(this, buddyId, viewHolder, position).executeOnExecutor(
                    ThreadPools.defaultExecutor,
                    buddyId
                )
            } else {
                bindPieItem(context, lastBuddy, viewHolder, position, buddyId)
            }
        } else {
            bindPieItem(context, null, viewHolder, position, buddyId)
        }
    }

    /**
     * A null buddy or a null nickname falls back to the default avatar and the deleted-member
     * text. showName becomes true only for a visible buddy that also passes isVisibleToMe, and it
     * is passed to the click listener.
     */
    fun bindPieItem(context: Context, buddy: Buddy?, holder: ViewHolder, position: Int, buddyId: String) {
        var showName = false
        if (buddy != null && buddy.nickname != null) {
            if (buddy.isVisibleTo(context, false)) {
                GlideImageLoader.loadBuddyAvatarWithDefault(
                    glideRequests,
                    holder.avatarView,
                    true,
                    buddy,
                    R.drawable.icon_48_default
                )
                holder.nameView.text = buddy.nickname
                showName = buddy.isVisibleToMe(context)
            } else {
                // invisible
                holder.avatarView.setImageResource(R.drawable.icon_48_default)
                holder.nameView.setText(R.string.message_sender_invisible)
            }
            // The deleted label is only set when a buddy with a nickname is present.
            if (buddy.hasDeleted) {
                holder.deleteLabel.visibility = View.VISIBLE
            } else {
                holder.deleteLabel.visibility = View.GONE
            }
        } else {
            holder.avatarView.setImageResource(R.drawable.icon_48_default)
            holder.nameView.setText(R.string.moments_member_delete)
        }
        // This check runs last, so the "more" text and icon replace whatever the branches above
        // set for that position.
        if (!mIsShowAll && position == maxVisibleCount - 1) {
            holder.nameView.setText(R.string.pie_grid_more)
            holder.avatarView.setImageResource(R.drawable.icon_48_more_selector)
        }
        // A new listener is attached on every bind, so it always carries the current position and
        // showName.
        holder.itemView.setOnClickListener(
            PieItemClickListener(
                this,
                position,
                showName,
                context,
                buddyId
            )
        )
    }

    interface PieClickListener {
        fun onPieClicked(piece: PiePiece?)
    }

    /**
     * The !! makes construction throw if gridview_pie_item lacks any of these ids.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val nameView: TextView = view.findViewById<TextView>(R.id.pie_name)!!
        val avatarView: ImageView = view.findViewById<ImageView>(R.id.avatar_iv)!!
        val deleteLabel: TextView = view.findViewById<TextView>(R.id.delete_label)!!
    }

}
