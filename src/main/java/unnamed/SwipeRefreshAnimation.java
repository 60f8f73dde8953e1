/*
 * Drives a SwipeRefreshLayout offset animation: on each frame, the interpolated time, normally
 * running from 0 to 1, is passed to the layout's static animateOffset, which decides the movement.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

public final class SwipeRefreshAnimation extends Animation {

    public final SwipeRefreshLayout swipeLayout;

    public SwipeRefreshAnimation(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        SwipeRefreshLayout mSwipeLayout = this.swipeLayout;
        SwipeRefreshLayout.animateOffset(mSwipeLayout, interpolatedTime);
    }
}
