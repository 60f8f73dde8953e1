/*
 * Lists suggested times. Each string in data is paired by index with a Calendar in mCalendars, so
 * mCalendars needs at least as many entries in the same order. A divider follows a row only when
 * the next row falls on a different month or day. The row whose Calendar equals selectedCalendar
 * gets the background colour, and every other row gets the surface colour.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import java.util.Calendar

class RecommendTimeAdapter(val mContext: Context, data: ArrayList<String>, var mCalendars: ArrayList<Calendar>)
    : BaseQuickAdapter<String, RecommendTimeAdapter.ViewHolder>(R.layout.listitem_task_category, data) {

    /**
     * Compared with equals, so a selected Calendar must match the entry's time and settings, not
     * only its day.
     */
    var selectedCalendar: Calendar? = null

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val checkIcon: ImageView = view.findViewById<ImageView>(R.id.task_category_item_check)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.task_category_item_title)!!
        val divider: View = view.findViewById<View>(R.id.divider)!!
    }

    override fun convert(helper: ViewHolder, item: String) {
        helper.titleView.text = item

        // The check icon is hidden on every row here.
        helper.checkIcon.visibility = View.INVISIBLE

        val pos = helper.layoutPosition
        // The divider only separates an item from a following one on another day
        val hideDivider = (pos == data.size - 1)
                || (mCalendars[pos].get(Calendar.MONTH) == mCalendars[pos + 1].get(Calendar.MONTH)
                && mCalendars[pos].get(Calendar.DAY_OF_MONTH) == mCalendars[pos + 1].get(Calendar.DAY_OF_MONTH))
        helper.divider.visibility = if (hideDivider) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (selectedCalendar == mCalendars[helper.layoutPosition]) {
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.color_background))
        } else {
            helper.itemView.setBackgroundColor(mContext.resources.getColor(R.color.color_surface))
        }
    }
}
