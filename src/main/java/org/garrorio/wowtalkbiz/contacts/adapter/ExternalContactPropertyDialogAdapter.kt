/*
 * Binds contact properties as label and value rows in a dialog menu, giving each row a grouped
 * background chosen by its position.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ContactListItem

class ExternalContactPropertyDialogAdapter(properties: MutableList<ContactListItem>) :
    BaseQuickAdapter<ContactListItem, BaseViewHolder>(
        R.layout.listitem_external_contact_property_dialog, properties
    ) {

    override fun convert(holder: BaseViewHolder, item: ContactListItem) {
        val pos = holder.layoutPosition
        // Position 0 is checked first, so a single item gets the top background; with three items,
        // rows 0, 1 and 2 get top, middle and bottom.
        val res = when (pos) {
            0 -> {
                R.drawable.menu_view_top_selector
            }

            itemCount - 1 -> {
                R.drawable.menu_view_bottom_selector
            }

            else -> {
                R.drawable.menu_view_middle_selector
            }
        }
        holder.itemView.setBackgroundResource(res)
        holder.setText(R.id.tipTV, item.label)
        holder.setText(R.id.valueTV, item.value)
    }
}
