/*
 * Draws calendar events in date sections. Each row shows the title, the time with a repeat note,
 * and a colour bar from the event's colorId or from fallbackColor. A header whose text equals
 * todayTitle gets the today blue background. Every other header gets the gray background.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.api.client.util.DateTime
import com.google.api.services.calendar.model.Event
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem
import unnamed.CalendarEventUtils
import unnamed.IndexPathSectionEntity
import java.util.Date

class EventAdapter(context: Context, sectionList: List<String>, rowList: List<List<GoogleAppsItem>>)
    : BaseSectionAdapter<String, GoogleAppsItem>(context, R.layout.listview_section, R.layout.listview_item_event, sectionList, rowList) {

    /**
     * WHITE means no fallback: an event without colorId then shows no colour.
     */
    @JvmField
    var fallbackColor = Color.WHITE
    /**
     * Computed once when the adapter is built with the same section date format, so the today
     * match follows the date at creation. Headers must use that format to match.
     */
    val todayTitle: String = CalendarEventUtils.formatDate(DateTime(Date().time), context.getString(R.string.ga_calendar_section_date_format), 0)

    override fun convert(helper: BaseViewHolder, indexPathSectionEntity: IndexPathSectionEntity) {
        val titleView = helper.getView<TextView>(R.id.textLabel)
        val timeView = helper.getView<TextView>(R.id.textSubLabel)
        val colorView = helper.getView<View>(R.id.event_color)

        val indexPath = indexPathSectionEntity.indexPath
        val rowItem = getChildItem(indexPath.first, indexPath.second)!!
        val event = rowItem.source as Event

        val itemTile = rowItem.title
        // An event without a title shows the ga_no_title string.
        titleView.text = if (itemTile == null) context.getString(R.string.ga_no_title) else itemTile

        var time = CalendarEventUtils.formatEventTime(context, event, false)
        // Any recurrence list, even an empty one, appends the repeat string directly after the
        // time with no separator.
        if (event.recurrence != null) {
            val recurrence = context.getString(R.string.ga_event_repeat)
            time += recurrence
        }
        timeView.text = time

        // Recycled rows may still hold the previous event's colour, so it is cleared before either
        // branch sets a new one.
        colorView.background = null
        if (!TextUtils.isEmpty(event.colorId)) {
            // colorId must be numeric or parseInt throws; ids 1 to 11 map to fixed colours, and
            // any other number shows no colour.
            val color = when (Integer.parseInt(event.colorId)) {
                1 -> "#a4bdfc"
                2 -> "#7ae7bf"
                3 -> "#dbadff"
                4 -> "#ff887c"
                5 -> "#fbd75b"
                6 -> "#ffb878"
                7 -> "#46d6db"
                8 -> "#e1e1e1"
                9 -> "#5484ed"
                10 -> "#51b749"
                11 -> "#dc2127"
                else -> null
            }

            if (!TextUtils.isEmpty(color)) {
                colorView.setBackgroundColor(Color.parseColor(color))
            }
        } else {
            // Only an event with an empty or missing colorId can take fallbackColor.
            if (fallbackColor != Color.WHITE) {
                colorView.setBackgroundColor(fallbackColor)
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, headerItem: IndexPathSectionEntity) {
        val indexPath = headerItem.indexPath
        val pos = indexPath.first
        val headerText = getGroupItem(pos)
        helper.setText(R.id.textLabel, headerText)

        val today = todayTitle == headerText
        // Both branches set a background, because recycled header views would otherwise keep the
        // last section's colour.
        if (today) {
            helper.itemView.setBackgroundColor(context.resources.getColor(R.color.section_event_today_blue))
        } else {
            helper.itemView.setBackgroundColor(context.resources.getColor(R.color.color_custom_gray_background))
        }
    }
}
