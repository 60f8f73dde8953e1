/*
 * Shows a single-choice list of strings, marks one row as selected and hides the divider after the
 * last row.
 */
package org.garrorio.wowtalkbiz.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.garrorio.wowtalkbiz.R

import unnamed.MomentTagUtil

class SelectCategoryAdapter(mContext: Context, list: MutableList<String>, selection: Int, category: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.listitem_selection, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.selection_text, item)
        holder.setGone(R.id.divider, holder.layoutPosition == data.size - 1)
        holder.setVisible(R.id.selected, holder.layoutPosition == selectedPosition)
    }

    /**
     * Declared before init, so the 0 assigned here is replaced when init runs.
     */
    private var selectedPosition = 0

    init {
        // For category 0, a selection of 3 or more is resolved to the row whose text equals the
        // tag title from MomentTagUtil; if nothing matches, the result is -1 and no row is marked.
        // A smaller selection is used directly as the row index, and other categories select row
        // 0.
        selectedPosition = if (category == 0) {
            if (selection >= 3) {
                val targetKey = MomentTagUtil.getTagValue(mContext, selection, "title")
                data.indexOf(targetKey)
            } else {
                selection
            }
        } else {
            0
        }
    }
}
