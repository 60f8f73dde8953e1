/*
 * Handles a tap in the task category dialog: marks the category selected, redraws the list,
 * reports the choice and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.garrorio.wowtalkbiz.wow.task.adapter.TaskCategoryAdapter;

public final class EventLoader implements OnItemClickListener {
    public final TaskFragment.TaskCategoryDialog dialog;
    public final TaskCategoryAdapter adapter;

    public EventLoader(final TaskFragment.TaskCategoryDialog dialog, final TaskCategoryAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter<?, ?> baseAdapter, final View view, final int position) {
        final TaskCategory category = this.adapter.getItem(position);
        // The selection is stored by category id, not by row position.
        this.adapter.setSelectedIndex(category.id);
        this.adapter.notifyDataSetChanged();
        // The listener gets the id before the dialog is dismissed.
        this.dialog.listener.onCategorySelected(category.id);
        this.dialog.dismiss();
    }
}
