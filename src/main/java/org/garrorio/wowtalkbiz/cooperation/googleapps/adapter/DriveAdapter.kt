/*
 * Draws Drive files as a sectioned list. Each row shows an icon chosen by the item's fileType, the
 * title, and a subtitle with the modified label, date and time. Each header shows the section name
 * from the section list. Every row item must be non-null and carry a Drive File as its source, or
 * the !! or the cast throws while binding.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.api.services.drive.model.File
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem
import unnamed.CalendarEventUtils
import unnamed.IndexPathSectionEntity

class DriveAdapter(context: Context, sectionList: List<String>, rowList: List<List<GoogleAppsItem>>)
    : BaseSectionAdapter<String, GoogleAppsItem>(context, R.layout.listview_section, R.layout.listview_item_drive, sectionList, rowList) {

    override fun convert(helper: BaseViewHolder, indexPathSectionEntity: IndexPathSectionEntity) {
        val indexPath = indexPathSectionEntity.indexPath
        val rowItem = getChildItem(indexPath.first, indexPath.second)!!
        val file = rowItem.source as File

        val imageView = helper.getView<ImageView>(R.id.imageView1)
        val titleView = helper.getView<TextView>(R.id.textLabel)
        val subTitleView = helper.getView<TextView>(R.id.textSubLabel)

        imageView.setImageResource(GoogleAppsItem.getIconResId(rowItem.fileType))
        titleView.text = rowItem.title

        // The date uses the format_year_month_day pattern. The three parts are joined with single
        // spaces, matching the Drive rows in GoogleAppsSearchAdapter.
        val modified = String.format("%s %s %s", context.getString(R.string.file_modified),
                CalendarEventUtils.formatDate(file.modifiedTime, context.getString(R.string.format_year_month_day), 0),
                CalendarEventUtils.formatTime(context, file.modifiedTime))
        subTitleView.text = modified
    }

    override fun convertHeader(helper: BaseViewHolder, headerItem: IndexPathSectionEntity) {
        val indexPath = headerItem.indexPath
        val pos = indexPath.first
        // The section name is cast to CharSequence?; a null name sets empty text through setText.
        helper.setText(R.id.textLabel, getGroupItem(pos) as CharSequence?)
    }
}
