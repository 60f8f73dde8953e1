/*
 * Item decoration that sets spacing around RecyclerView children for grid and linear layout
 * managers. With a BaseQuickAdapter, the empty view gets no offsets and the footer gets no side
 * spacing. includeTop controls top spacing on the first grid row or the first vertical list item,
 * and every spaced item gets bottomSpacing. Any other layout manager gets only the zero offsets
 * from super.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class GridLinearItemDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;
    public final int leftSpacing;
    public final int rightSpacing;
    public final int topSpacing;
    /**
     * When false, the first grid row and the first item of a vertical list get no top spacing.
     */
    public final boolean includeTop;

    public GridLinearItemDecoration(int leftSpacing, int rightSpacing, int topSpacing, boolean includeTop, int bottomSpacing) {
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.includeTop = includeTop;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The default implementation zeroes the rect, so any side not set below stays 0.
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean itemView = false;
        if (adapter instanceof BaseQuickAdapter) {
            // The empty layout returns here with all offsets at zero.
            if (((BaseQuickAdapter)adapter).getEmptyLayout() == view) {
                return;
            }
            // The footer keeps top and bottom spacing like other items, but its left and right
            // offsets are forced to 0.
            if (((BaseQuickAdapter)adapter).getFooterLayout() == view) {
                itemView = true;
            }
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
            int childViewPosition = recyclerView.getChildAdapterPosition(view);
            // Positions below spanCount form the first row, e.g. positions 0 to 2 with 3 spans.
            if (childViewPosition < spanCount) {
                if (includeTop) {
                    rect.top = topSpacing;
                }
            } else
            {
                rect.top = topSpacing;
            }
            rect.bottom = bottomSpacing;
            if (itemView) {
                rect.left = 0;
                rect.right = 0;
            } else {
                // The column is the position modulo the span count; with 3 spans, position 5 is
                // column 2, the last column.
                float column = childViewPosition % spanCount;
                // Example with left 8, right 4 and 3 spans: column 0 gets 12 and 4, column 1 gets
                // 8 and 4, column 2 gets 8 and 12. With one span, every item lands in column 0.
                if (column  == 0.0F) {
                    rect.left = leftSpacing + rightSpacing;
                    rect.right = rightSpacing;
                } else
                {
                    float lastColumn = spanCount - 1;
                    if (column == lastColumn) {
                        rect.left = leftSpacing;
                        rect.right = leftSpacing + rightSpacing;
                    } else {
                        rect.left = leftSpacing;
                        rect.right = rightSpacing;
                    }
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            boolean isVertical;
            // Orientation 1 is LinearLayoutManager.VERTICAL, so a horizontal list never gets top
            // spacing.
            if ( ((LinearLayoutManager)layoutManager).getOrientation() == 1) {
                isVertical = true;
            } else {
                isVertical = false;
            }
            // Only position 0 gets top spacing, and only with includeTop in a vertical list.
            // All other items get bottom spacing only.
            if (recyclerView.getChildAdapterPosition(view) == 0 && includeTop && isVertical) {
                rect.top = topSpacing;
            }
            rect.bottom = bottomSpacing;
            // As in the grid branch, the footer gets no side spacing.
            if (itemView) {
                rect.left = 0;
                rect.right = 0;
            } else {
                rect.left = leftSpacing;
                rect.right = rightSpacing;
            }
        }

    }
}
