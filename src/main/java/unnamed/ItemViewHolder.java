/*
 * RecyclerView view holder for one row; item holds the BindingItem shown and stays null until it
 * is assigned.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public static final int ITEM_TYPE = 0;

    public BindingItem item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
