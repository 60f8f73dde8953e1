/*
 * Animation that moves the swipe-refresh layout's progress indicator ring from a start offset to
 * an end offset as the animation runs.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

public final class SwipeRefreshAnimation2 extends Animation {
    public final int endOffset;
    public final SwipeRefreshLayout refreshLayout;
    public final int startOffset;

    public SwipeRefreshAnimation2(SwipeRefreshLayout swipeRefreshLayout, int i, int i2) {
        this.refreshLayout = swipeRefreshLayout;
        this.startOffset = i;
        this.endOffset = i2;
    }

    @Override // android.view.animation.Animation
    public final void applyTransformation(float f, Transformation transformation) {
        RefreshIndicator indicator = this.refreshLayout.progressDrawable;
        int start = this.startOffset;
        // Linear interpolation truncated to int. With start 0, end 100 and f 0.5, the offset is
        // 50. At f 0 the offset is the start and at f 1 it is the end.
        int offset = (int) (((this.endOffset - start) * f) + start);
        indicator.ring.offset = offset;
    }
}
