/*
 * Draws action sheet rows. When a message is set, row 0 shows it in black and every other row
 * shows its label in blue. The activity puts the message first, so row 0's label and the message
 * are the same text.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R

class ActionSheetAdapter(labels: MutableList<String>, val mMessage: String?)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.listitem_action_sheet, labels) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val labelView = helper.getView<TextView>(R.id.text_action)

        // The check uses layoutPosition, so only the first visible row in adapter order can take
        // the message style.
        if (helper.layoutPosition == 0 && mMessage != null && mMessage.isNotEmpty()) {
            labelView.text = mMessage
            labelView.setTextColor(context.resources.getColor(R.color.black))
        } else {
            labelView.text = item
            labelView.setTextColor(context.resources.getColor(R.color.blue1))
        }
    }
}
