/*
 * Gives each cell of a grid even spacing, with the column taken as position modulo spanCount and
 * spacing cut down to an int.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final float spacing;
    public final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, float spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int space = (int) spacing;
        if (includeEdge) {
            // With includeEdge, spanCount 3 and spacing 30, the left/right offsets are 30/10,
            // 20/20 and 10/30. Both the outer edges and each gap between cells (10+20) come to 30,
            // and only the first row gets a top offset.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Without edges, the same setup gives 0/20, 10/10 and 20/0. Each inner gap is still
            // 30, the outer sides are 0, and every row but the first gets a top offset.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
