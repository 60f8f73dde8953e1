/*
 * Shows each plugin entry, a JsonObject, as one listitem_plugin row with its title.
 */
package org.garrorio.wowtalkbiz.cooperation.plugin

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import com.google.gson.JsonObject
import unnamed.JsonUtils

class PluginAdapter(data: MutableList<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.listitem_plugin, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        val itemImpl = item as JsonObject
        // A missing "title" shows an empty string.
        helper.setText(R.id.plugin_item_text, JsonUtils.optString(itemImpl, "title", ""))
    }
}
