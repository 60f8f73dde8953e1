/*
 * Holds the views of one call participant tile, looked up once when the holder is built so the
 * adapter can bind video, avatar, status icons and name without repeated lookups.
 */
package org.garrorio.wowtalkbiz.call

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R

class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Every lookup is asserted non-null, so an item layout lacking any of these ids throws while
     * the holder is constructed.
     */
    val videoLayout: FrameLayout = itemView.findViewById(R.id.video_layout)!!
    val avatarImage: ImageView = itemView.findViewById(R.id.avatar_iv)!!
    val avatarBorderImage: ImageView = itemView.findViewById(R.id.avatar_border_iv)!!
    val invitingMemberIcon: ImageView = itemView.findViewById(R.id.inviting_member_iv)!!
    val callStateText: TextView = itemView.findViewById(R.id.call_state_tv)!!
    val speakingIcon: ImageView = itemView.findViewById(R.id.speaking_iv)!!
    val networkIcon: ImageView = itemView.findViewById(R.id.network_iv)!!
    val memberNameText: TextView = itemView.findViewById(R.id.member_name_tv)!!
}
