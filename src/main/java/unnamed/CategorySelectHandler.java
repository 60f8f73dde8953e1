/*
 * Bridges the task category dialog back to its fragment: a chosen category id becomes the
 * fragment's selected tab, and dismissing the dialog clears the arrow view's selected state.
 */
package unnamed;

import android.view.View;

public final class CategorySelectHandler implements TaskFragment.TaskCategoryDialog.CategoryListener {
    public final TaskFragment fragment;
    public final View arrow;

    public CategorySelectHandler(final TaskFragment fragment, final View arrow) {
        this.fragment = fragment;
        this.arrow = arrow;
    }

    @Override
    public final void onCategorySelected(final int id) {
        this.fragment.selectTab(id);
    }

    @Override
    public final void onDismissed() {
        this.arrow.setSelected(false);
    }
}
