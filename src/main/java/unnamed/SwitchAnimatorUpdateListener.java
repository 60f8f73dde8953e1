/*
 * Animator update listener shared by two kinds of target, chosen by mode. Mode 0 fades a
 * clear-text end icon by setting its alpha. Any other mode passes the animated value to a
 * ClippableRoundedCornerLayout as its corner radius while keeping its current bounds.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The target's type must match the mode, since each branch casts it to a different class.
     */
    public final int mode;
    public final Object target;

    public SwitchAnimatorUpdateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0:
                final EndIconDelegate endIconDelegate = (ClearTextEndIconDelegate) target;
                endIconDelegate.getClass();
                endIconDelegate.endIconView.setAlpha(((Float) animator.getAnimatedValue()).floatValue());
                return;
            default:
                // The animator must produce Float values. The layout's own edges are passed, so
                // only the radius changes from frame to frame.
                float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) target;
                clippableRoundedCornerLayout.updateClipBoundsAndCornerRadius(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), floatValue);
                return;
        }
    }
}
