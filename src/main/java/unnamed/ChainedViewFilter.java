/*
 * Hit-tests a view against a stored point by walking up the parent links. Only the filter at the
 * top of the chain applies its point and overlap flag.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

public final class ChainedViewFilter {
    public boolean allowOverlap;
    public PointF point;
    public ChainedViewFilter parent;

    public ChainedViewFilter() {
    }

    public final boolean hitTest(View view) {
        ChainedViewFilter chainedViewFilter = this.parent;
        // Whenever parent is set, this filter's own point and allowOverlap are ignored entirely.
        return chainedViewFilter != null ? chainedViewFilter.hitTest(view) : HitTestUtils.hitTest(view, this.point, this.allowOverlap);
    }

    public final boolean hitTestPoint(View view) {
        ChainedViewFilter chainedViewFilter = this.parent;
        return chainedViewFilter != null ? chainedViewFilter.hitTestPoint(view) : HitTestUtils.hitTestPoint(view, this.point);
    }
}
