/*
 * Nested-scroll callback interface adding an onNestedScroll form that also receives a consumed
 * array.
 */
package unnamed;

import android.view.View;

public interface NestedScrollListener extends NestedScrollCallbacks {
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
