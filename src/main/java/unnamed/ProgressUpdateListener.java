/*
 * Animation listener that feeds each animated fraction into a ProgressDrawable. For every frame it
 * updates the indicator's color, applies the drawable's transformation for that indicator, then
 * invalidates the drawable so the frame is redrawn.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressDrawable drawable;
    public final ProgressDrawable.Indicator indicator;

    public ProgressUpdateListener(ProgressDrawable progressDrawable, ProgressDrawable.Indicator indicator) {
        this.drawable = progressDrawable;
        this.indicator = indicator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must yield Float values, or this cast throws ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ProgressDrawable drawable = this.drawable;
        ProgressDrawable.Indicator indicator = this.indicator;
        // Color is updated before the transformation runs for the same value.
        ProgressDrawable.updateIndicatorColor(floatValue, indicator);
        drawable.applyTransformation(floatValue, indicator, false);
        // Invalidation comes last so the redraw sees both updates.
        drawable.invalidateSelf();
    }
}
