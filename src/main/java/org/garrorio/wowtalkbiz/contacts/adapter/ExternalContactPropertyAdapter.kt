/*
 * Renders an external contact's properties as a mixed list of labeled value rows and divider rows,
 * chosen by each item's itemType. Value rows pick their trailing icon and text handling from the
 * item's ContactListItem.ItemType. Phone and email rows show an action icon, website rows get
 * linkified text with a touch listener that opens URLs, and other types show plain text.
 */
package org.garrorio.wowtalkbiz.contacts.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ContactListItem
import org.garrorio.wowtalkbiz.utils.MyUrlSpan
import unnamed.ExternalUrlOpener

class ExternalContactPropertyAdapter : BaseMultiItemQuickAdapter<ContactListItem, BaseViewHolder>() {

    /**
     * itemType 2 maps to the property row layout and 1 to the divider; convert binds nothing for
     * divider rows.
     */
    init {
        addItemType(2, R.layout.listitem_external_contact_property)
        addItemType(1, R.layout.listitem_external_contact_property_divider)
    }



    override fun convert(holder: BaseViewHolder, item: ContactListItem) {
        if (item.itemType == 2) {
            holder.setText(R.id.tipTV, item.label)
            when (item.type) {
                ContactListItem.ItemType.PHONE -> {
                    holder.setText(R.id.valueTV, item.value)

                    // Every branch sets oprIV's visibility because a recycled holder may still
                    // show the icon from the row it last bound.
                    holder.setVisible(R.id.oprIV, true)
                    holder.setImageResource(R.id.oprIV, R.drawable.icon_16_call)
                }

                ContactListItem.ItemType.EMAIL -> {
                    holder.setText(R.id.valueTV, item.value)
                    holder.setVisible(R.id.oprIV, true)
                    holder.setImageResource(R.id.oprIV, R.drawable.icon_16_message)
                }

                ContactListItem.ItemType.WEBSITE -> {
                    holder.setGone(R.id.oprIV, true)
                    holder.getView<TextView>(R.id.valueTV).run {
                        text = MyUrlSpan.linkify(item.value)
                        val context = this@ExternalContactPropertyAdapter.context
                        setOnTouchListener(ExternalUrlOpener(this@ExternalContactPropertyAdapter, context))
                    }
                }

                else -> {
                    holder.setText(R.id.valueTV, item.value)
                    holder.setGone(R.id.oprIV, true)
                }
            }
        }
    }
}
