/*
 * Forwards each frame of a ValueAnimator to the bottom sheet's slide callback, held in field p,
 * passing the animated value as a float.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior innerBehavior) {
        this.behavior = innerBehavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        BottomSheetBehavior this_ = this.behavior;
        Object it = animator.getAnimatedValue();
        // The animator must produce Float values. Any other type fails this cast.
        float animatedValue = ((Float) it).floatValue();
        SheetSlideCallback slideCallback = this_.p;
        // Frames are dropped while no callback is set.
        if (slideCallback != null) {
            slideCallback.onSlide(animatedValue);
        }
    }
}
