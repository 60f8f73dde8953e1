/*
 * Holds the avatar, name and caller-icon views of one member row; each lookup is asserted
 * non-null, so a layout missing an id throws when the holder is built.
 */
package org.garrorio.wowtalkbiz.call

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R

class MemberViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val avatarImage: ImageView = itemView.findViewById(R.id.avatar_image)!!
    val memberNameText: TextView = itemView.findViewById(R.id.member_name_text)!!
    val callerIcon: ImageView = itemView.findViewById(R.id.img_caller)!!
}
