/*
 * Draws combined search results as a sectioned list. Section 0 is titled as calendar and every
 * other section as Drive. Rows are drawn from the item's kind, not its section. Each header shows
 * its title plus the number of rows in that section.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.api.services.calendar.model.Event
import com.google.api.services.drive.model.File
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.BaseSectionAdapter
import unnamed.CalendarEventUtils
import unnamed.IndexPathSectionEntity

class GoogleAppsSearchAdapter(context: Context, sectionList: MutableList<String>, rowList: List<List<GoogleAppsItem>>)
    : BaseSectionAdapter<String, GoogleAppsItem>(context, R.layout.listview_section_calendar_drive, R.layout.listview_item_drive, sectionList, rowList) {

    override fun convert(helper: BaseViewHolder, indexPathSectionEntity: IndexPathSectionEntity) {
        val indexPath = indexPathSectionEntity.indexPath
        // The pair is (section, row). A null child makes the !! below throw.
        val rowItem = getChildItem(indexPath.first, indexPath.second)

        val titleView = helper.getView<TextView>(R.id.textLabel)
        val subTitleView = helper.getView<TextView>(R.id.textSubLabel)
        titleView.text = rowItem!!.title

        val imageView = helper.getView<ImageView>(R.id.imageView1)

        // Kind 2 is a Drive file, every other kind a calendar event
        if (rowItem.kind == 2) {
            val file = rowItem.source as File

            // The subtitle joins the modified label, the date and the time with single spaces, all
            // taken from file.modifiedTime.
            val modified = String.format("%s %s %s", context.getString(R.string.file_modified),
                    CalendarEventUtils.formatDate(file.modifiedTime, context.getString(R.string.format_year_month_day), 0),
                    CalendarEventUtils.formatTime(context, file.modifiedTime))
            subTitleView.text = modified

            // Views are recycled, so the icon is made visible again here after an event row may
            // have hidden it.
            imageView.visibility = View.VISIBLE

            imageView.setImageResource(GoogleAppsItem.getIconResId(rowItem.fileType))

        } else {
            val event = rowItem.source as Event

            // The true argument is passed to formatEventTime here, while EventAdapter passes
            // false.
            subTitleView.text = CalendarEventUtils.formatEventTime(context, event, true)
            imageView.visibility = View.GONE
        }
    }

    override fun convertHeader(helper: BaseViewHolder, headerItem: IndexPathSectionEntity) {
        val indexPath = headerItem.indexPath
        val pos = indexPath.first

        var header: String
        if (pos == 0) {
            header = context.getString(R.string.listview_section_calendar)
        } else {
            header = context.getString(R.string.listview_section_drive)
        }

        // A section index past the child list counts as empty, so the header still draws with (0).
        val childList = childItems
        val items = if (childList != null && pos < childList.size) childList[pos] else ArrayList<GoogleAppsItem>()
        // No space goes before the count; for example, a Drive section with 3 files shows the
        // Drive title followed by "(3)".
        header += "(" + items.size + ")"
        helper.setText(R.id.textLabel, header)
    }
}
