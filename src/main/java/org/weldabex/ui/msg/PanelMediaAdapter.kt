/*
 * Renders one cell for each flag in a media panel grid. Each flag maps to a title string and an
 * icon, and each cell's height is derived from the keyboard height. A tap on a cell is handed to
 * MultiClickListener along with the flag and this adapter.
 */
package org.weldabex.ui.msg

import org.garrorio.wowtalkbiz.R

import android.content.Context
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.DrawableResIds
import unnamed.LayoutResources
import unnamed.MultiClickListener
import unnamed.PanelUtil
import unnamed.ViewIds2

class PanelMediaAdapter(val mContext: Context, flags: MutableList<Int>) :
    BaseQuickAdapter<Int, PanelMediaAdapter.ViewHolder>(LayoutResources.listitem_msg_media, flags) {

    /**
     * Stays null until a caller sets it. MediaPagerAdapter sets it to pass the flag on to its own
     * listener.
     */
    var onMediaClickListener : ((flag: Int) -> Unit)? = null

    @Suppress("DEPRECATION")
    override fun convert(holder: ViewHolder, item: Int) {
        // The cell height is half of the keyboard height left after subtracting the pager layout
        // height, so two rows fill that space. For example, 900 and 100 give (900 - 100) / 2 =
        // 400, truncated toward zero.
        val mediaLayoutHeight = ((PanelUtil.getKeyboardHeight(mContext)
            - mContext.resources.getDimension(R.dimen.panel_media_pager_layout_height)) / 2).toInt()
        holder.mediaLayout.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mediaLayoutHeight)
        // Flags 1 to 11 each have their own title. Any other value, including 0, falls back to the
        // free call title.
        val titleRes = when (item) {
            1 -> R.string.menu_create_task
            2 -> R.string.input_photo
            3 -> R.string.input_video
            4 -> R.string.input_location
            5 -> R.string.input_send_file
            6 -> R.string.input_free_audio_call
            7 -> R.string.input_free_video_call
            8 -> R.string.input_voice
            9 -> R.string.input_picture_edit
            10 -> R.string.input_send_multilink
            11 -> R.string.input_google_service

            else -> R.string.input_free_call
        }
        holder.mediaTv.setText(titleRes)
        // The icons follow the same flags, and the fallback is the same icon used for flag 6.
        val iconRes = when (item) {
            1 -> DrawableResIds.icon_40_task
            2 -> DrawableResIds.icon_40_image
            3 -> DrawableResIds.icon_40_video
            4 -> DrawableResIds.icon_40_location
            5 -> DrawableResIds.icon_40_file
            6 -> DrawableResIds.icon_40_freecall
            7 -> DrawableResIds.icon_40_videocall
            8 -> DrawableResIds.icon_40_voice
            9 -> DrawableResIds.icon_40_doodle
            10 -> DrawableResIds.icon_40_share
            11 -> DrawableResIds.icon_40_googleservice

            else -> DrawableResIds.icon_40_freecall
        }
        holder.mediaIv.setImageResource(iconRes)

        // The listener is replaced on every bind, so a recycled cell always carries its current
        // flag.
        holder.mediaLayout.setOnClickListener(MultiClickListener(item, 1, this))
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The views are found once per holder, while mediaLayout gets new layout params on every
         * bind.
         */
        val mediaLayout = view.findViewById<View>(ViewIds2.media_layout)
        val mediaIv : ImageView = view.findViewById(ViewIds2.media_iv)
        val mediaTv : TextView = view.findViewById(ViewIds2.media_tv)
    }

}
