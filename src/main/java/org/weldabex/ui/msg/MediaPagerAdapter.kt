/*
 * Shows one page for each list of panel flags. Every page holds a four-column grid whose
 * PanelMediaAdapter forwards a tapped flag to mListener.
 */
package org.weldabex.ui.msg

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.LayoutResources
import unnamed.ViewIds2

class MediaPagerAdapter(
    mediaFlags: MutableList<MutableList<Int>>,
    val mListener: (flag: Int) -> Unit
) : BaseQuickAdapter<MutableList<Int>, BaseViewHolder>(
    LayoutResources.msg_media_page_layout, mediaFlags
) {
    override fun convert(holder: BaseViewHolder, item: MutableList<Int>) {
        val rv: RecyclerView  = holder.getView(ViewIds2.media_rv)
        // A new layout manager and adapter are created on every bind, so a recycled page never
        // keeps the previous page's flags.
        rv.layoutManager = GridLayoutManager(rv.context, 4)

        rv.adapter = PanelMediaAdapter(rv.context, item).apply {
            onMediaClickListener = { flag -> mListener(flag) }
        }
    }
}
