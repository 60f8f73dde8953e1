/*
 * Binds AreaCode rows for the area picker. The row whose code equals currentCode gets the selected
 * mark and highlight, and rows with a child list show an arrow. Each row gets a click listener
 * built from the adapter and its AreaCode. findAreaName supplies a row's name for the next
 * screen's parent_name extra.
 */
package org.garrorio.wowtalkbiz.me.safetyarea

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.weldabex.api.AreaCode
import org.garrorio.wowtalkbiz.R
import unnamed.ClickActionListener3

class SelectAreaAdapter(areaCodes: MutableList<AreaCode>, @JvmField var currentCode: Int, @JvmField val listener: OnAreaSelectedListener) : BaseQuickAdapter<AreaCode, SelectAreaAdapter.ViewHolder>(R.layout.listitem_select_area, areaCodes) {

    override fun convert(holder: ViewHolder, item: AreaCode) {
        val areaCode: AreaCode = item
        holder.titleView?.text = areaCode.name!!
        // Both branches set visibility and background because recycled views keep the previous
        // row's state.
        if (areaCode.code == currentCode) {
            holder.selectedView?.visibility = View.VISIBLE
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.light_blue))
        } else {
            holder.selectedView?.visibility = View.GONE
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_background))
        }
        holder.arrowView!!.visibility = if (areaCode.locale != null) View.VISIBLE else View.GONE
        holder.itemView?.setOnClickListener(ClickActionListener3(20, this, areaCode))
    }

    /**
     * 区域名をリストから取得
     */
    fun findAreaName(areaCode: Int): String {
        // Code 0, the "not set" row, gives an empty string, and so does any code not in the list.
        if (areaCode == 0) {
            return ""
        }

        for (it in data) {
            if (it.code == areaCode) {
                return it.name
            }
        }
        return ""
    }

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     */
    interface OnAreaSelectedListener {
        fun onAreaClicked(area: AreaCode)
    }

    /**
     * Views are looked up once per holder. The arrow must exist in the layout because convert
     * dereferences it with !!.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView? = view.findViewById(R.id.select_area_item_title)
        val selectedView: TextView? = view.findViewById(R.id.select_area_selected)
        val arrowView: ImageView? = view.findViewById(R.id.select_area_arrow)
    }
}
