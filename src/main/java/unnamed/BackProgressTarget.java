/*
 * Holds state for animating a container view as a back gesture progresses. It keeps an edge gap
 * and a maximum vertical shift from resources, start and end bounds and progress set by callers,
 * and a cached window corner radius. createRestoreAnimator returns the view to full scale and zero
 * translation, and when that ends it makes a second view visible through VisibilityEndListener.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

/**
 * Back-progress helper for a main container view.
 */
public final class BackProgressTarget extends BackHelper<View> {
    /**
     * Both dimensions are read once in the constructor and are in pixels, as getDimension returns.
     */
    public final float minEdgeGap;
    public final float maxTranslationY;
    public Rect startBounds;
    public Rect endBounds;
    public float progress = 0f;
    /**
     * Null until getCornerRadius first runs; after that it holds the result, zero included.
     */
    public Integer cornerRadius;

    public BackProgressTarget(View view) {
        super(view);
        Resources resources = view.getResources();
        minEdgeGap = resources.getDimension(Fy0.m3_back_progress_main_container_min_edge_gap);
        maxTranslationY =
                resources.getDimension(Fy0.m3_back_progress_main_container_max_translation_y);
    }

    /**
     * All four animators run together from the view's current values, and the caller must start
     * the returned set. A null hiddenView makes the end listener do nothing.
     */
    public final AnimatorSet createRestoreAnimator(View hiddenView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f));
        animatorSet.addListener(new VisibilityEndListener(hiddenView));
        return animatorSet;
    }

    /**
     * Returns the largest rounded-corner radius of the window when the view starts at the top of
     * the screen, otherwise zero. The result is cached after the first call.
     */
    public final int getCornerRadius() {
        if (cornerRadius == null) {
            int[] appLocationOnScreen = new int[2];
            view.getLocationOnScreen(appLocationOnScreen);
            int radius = 0;
            // Only a view whose top edge sits at screen y 0 uses the window corners.
            // WindowInsets.getRoundedCorner exists from API level S, so older versions give 0.
            if (appLocationOnScreen[1] == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                WindowInsets windowInsets = view.getRootWindowInsets();
                if (windowInsets != null) {
                    RoundedCorner topLeft = windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
                    int topLeftRadius = topLeft != null ? topLeft.getRadius() : 0;
                    RoundedCorner topRight = windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
                    int topRadius = Math.max(topLeftRadius, topRight != null ? topRight.getRadius() : 0);
                    RoundedCorner bottomLeft = windowInsets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
                    int bottomLeftRadius = bottomLeft != null ? bottomLeft.getRadius() : 0;
                    RoundedCorner bottomRight = windowInsets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
                    int bottomRightRadius = bottomRight != null ? bottomRight.getRadius() : 0;
                    // A missing corner counts as 0. For example, top-left 40, top-right 40,
                    // bottom-left 32 and no bottom-right give max(40, max(32, 0)) = 40.
                    radius = Math.max(topRadius, Math.max(bottomLeftRadius, bottomRightRadius));
                }
            }
            // The value is cached even when it is 0, so moving the view later never changes it.
            cornerRadius = radius;
        }
        return cornerRadius;
    }
}
