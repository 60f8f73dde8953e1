/*
 * Draws each service row's status label from isGoogleAppsEnabled. When enabled, the label shows
 * ga_link in blue; otherwise it is empty. The status is read on every bind, so
 * notifyDataSetChanged is enough to show a changed flag. The item string is not drawn.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import unnamed.ServiceFragment

class ServiceSettingsAdapter(list: MutableList<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.listview_item_service, list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val statusView = helper.getView<TextView>(R.id.textStatus)
        val enabled = ServiceFragment.isGoogleAppsEnabled(context)
        if (enabled) {
            statusView.text = context.getString(R.string.ga_link)
            statusView.setTextColor(context.resources.getColor(R.color.blue1))
        } else {
            statusView.text = ""
        }
    }
}
