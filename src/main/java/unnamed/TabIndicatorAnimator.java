/*
 * Animates the tab indicator by moving its left and right edges along different easing curves, so
 * it stretches toward the next tab and then catches up.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimator extends com.google.android.material.tabs.TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View selectedTitle, View nextTitle, float fraction, Drawable indicator) {
        RectF currentIndicator = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, selectedTitle);
        RectF nextIndicator = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, nextTitle);
        float leftFraction = 0.0F;
        float rightFraction = 0.0F;
        // When moving right, the right edge uses sine and leads: at fraction 0.5 the right edge is
        // 0.707 of the way and the left edge 0.293, which is 1 - cos. Moving left swaps the curves
        // so the left edge leads, and top and bottom are kept.
        if (currentIndicator.left < nextIndicator.left) {
            leftFraction = (float) (1.0 - Math.cos(fraction * Math.PI / 2.0));
            rightFraction = (float) Math.sin(fraction * Math.PI / 2.0);
        } else {
            leftFraction = (float) Math.sin(fraction * Math.PI / 2.0);
            rightFraction = (float) (1.0 - Math.cos(fraction * Math.PI / 2.0));
        }
        indicator.setBounds(AnimationUtils.lerp(leftFraction, (int)currentIndicator.left, (int)nextIndicator.left), indicator.getBounds().top, AnimationUtils.lerp(rightFraction, (int)currentIndicator.right, (int)nextIndicator.right), indicator.getBounds().bottom);
    }
}
