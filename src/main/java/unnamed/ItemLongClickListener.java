/*
 * Long-click listener that keeps a reference to the ItemViewHolder it was created with but never
 * reads it.
 */
package unnamed;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final ItemViewHolder holder;

    public ItemLongClickListener(ItemViewHolder holder) {
        this.holder = holder;
    }

    // Long clicks are never consumed.
    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
