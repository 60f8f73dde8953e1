/*
 * Adds a fixed vertical gap to list items: every item gets spacing below it, and when
 * includeTopSpacing is set the item at adapter position 0 also gets it above. A BaseQuickAdapter's
 * empty-state view gets no offset.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final boolean includeTopSpacing;

    public SpacingItemDecoration(int spacing, boolean includeTopSpacing) {
        this.spacing = spacing;
        this.includeTopSpacing = includeTopSpacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The super call has already zeroed outRect, so returning here leaves the empty layout
        // with no gap.
        if ((adapter instanceof BaseQuickAdapter) && ((BaseQuickAdapter) adapter).getEmptyLayout() == view) {
            return;
        }
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int i = this.spacing;
        // With spacing 16 and includeTopSpacing true, position 0 gets top 16 and bottom 16, while
        // position 3 gets bottom 16 only.
        if (childAdapterPosition == 0 && this.includeTopSpacing) {
            outRect.top = i;
        }
        outRect.bottom = i;
    }
}
