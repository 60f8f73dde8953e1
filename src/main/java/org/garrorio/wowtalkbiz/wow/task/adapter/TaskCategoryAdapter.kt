/*
 * Binds each TaskCategory row to its title and shows the check mark only on the category whose id
 * equals selectedIndex.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.garrorio.wowtalkbiz.R
import unnamed.TaskCategory

internal class TaskCategoryAdapter(taskCategories: MutableList<TaskCategory>?) : BaseQuickAdapter<TaskCategory, BaseViewHolder>(
    R.layout.listitem_task_category, taskCategories
) {
    /**
     * Compared with TaskCategory.id, not the list position; it starts at 0, so a category with id
     * 0 is checked until this changes.
     */
    var selectedIndex = 0

    override fun convert(helper: BaseViewHolder, taskCategory: TaskCategory) {
        helper.setText(R.id.task_category_item_title, taskCategory.title)
        helper.setVisible(R.id.task_category_item_check, taskCategory.id == selectedIndex)
    }
}
