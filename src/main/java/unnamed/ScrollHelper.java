/*
 * Smooth scroller that always aligns the target item's top with the top of the list on vertical
 * scrolls.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class ScrollHelper extends LinearSmoothScroller {
    public ScrollHelper(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
