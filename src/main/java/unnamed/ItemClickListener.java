/*
 * Click listener that keeps a reference to the ItemViewHolder it was created with; its switch on
 * the constant ITEM_TYPE has no cases.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ItemViewHolder holder;

    public ItemClickListener(ItemViewHolder holder) {
        this.holder = holder;
    }

    // Clicks on the item trigger no action.
    @Override
    public void onClick(View v) {
        switch (ItemViewHolder.ITEM_TYPE) {}
    }
}
