/*
 * Animates an indeterminate linear progress indicator made of colored segments. An ObjectAnimator
 * drives FRACTION_PROPERTY from 0 to 1 every 333 ms. Each set writes new boundaries into
 * segmentPositions and redraws the drawable. When restartPending is set, the colors in
 * segmentColors shift one slot along and take a new color from the spec's color array.
 * startAnimation builds the animator on first use and resets the colors; resetAnimation does the
 * same reset without starting.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.util.Property;

import com.google.android.material.progressindicator.BaseProgressIndicator$c;
import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.Arrays;

public final class IndeterminateLinearAnimator extends IndicatorAnimatorBase<ObjectAnimator> {
    /**
     * Setting the fraction is what moves the bar; get only reports the last value set.
     */
    public static final Property<IndeterminateLinearAnimator, Float> FRACTION_PROPERTY = new Property<IndeterminateLinearAnimator, Float>(Float.class, "animationFraction") {

        @Override // android.util.Property
        public final Float get(IndeterminateLinearAnimator indeterminateDrawable) {
            return Float.valueOf(indeterminateDrawable.animationFraction);
        }

        @Override // android.util.Property
        public final void set(IndeterminateLinearAnimator indeterminateDrawable, Float f) {
            int alpha;
            IndeterminateLinearAnimator delegate = indeterminateDrawable;
            Float f2 = f;
            delegate.animationFraction = f2.floatValue();
            float floatValue = f2.floatValue();
            // Positions come in pairs. Slots 0 and 5 are fixed at 0 and 1, and slots 1-2 and 3-4
            // each hold one interpolated boundary. Example: fraction 0.5 gives f3 = 166 after
            // truncation, so the first boundary interpolates 166/667 ≈ 0.249 and the second about
            // 0.748.
            float[] fArr = delegate.segmentPositions;
            fArr[0] = 0.0f;
            float f3 = (float) ((int) (333.0f * floatValue));
            LookupInterpolator interpolator = delegate.segmentTiming;
            float interpolation = interpolator.getInterpolation(f3 / 667);
            fArr[2] = interpolation;
            fArr[1] = interpolation;
            // The second boundary runs about half a cycle ahead of the first.
            float interpolation2 = interpolator.getInterpolation((f3 / 667) + 0.49925038f);
            fArr[4] = interpolation2;
            fArr[3] = interpolation2;
            fArr[5] = 1.0f;
            // Colors rotate once per restart, and only after the second boundary is below 1. Slot
            // 2 takes slot 1, slot 1 takes slot 0, and slot 0 gets spec color segmentIndex with
            // the drawable's current alpha.
            if (delegate.restartPending && interpolation2 < 1.0f) {
                int[] iArr = delegate.segmentColors;
                iArr[2] = iArr[1];
                iArr[1] = iArr[0];
                LinearProgressIndicatorSpec linearProgressIndicatorSpec = delegate.spec;
                int i = linearProgressIndicatorSpec.c[delegate.segmentIndex];
                alpha = delegate.drawable.alpha;
                iArr[0] = ColorInterpolator.withAlpha(i, alpha);
                delegate.restartPending = false;
            }
            // A redraw is requested on every set, even when only positions changed.
            delegate.drawable.invalidateSelf();
        }
    };
    public ObjectAnimator animator;
    public float animationFraction;
    public final LinearProgressIndicatorSpec spec;
    public final CurveInterpolator segmentTiming;
    public int segmentIndex = 1;
    public boolean restartPending;

    public IndeterminateLinearAnimator(LinearProgressIndicatorSpec linearProgressIndicatorSpec) {
        super(3);
        this.spec = linearProgressIndicatorSpec;
        this.segmentTiming = new CurveInterpolator(0);
    }

    @Override // unnamed.IndicatorAnimatorBase
    public final void cancelAnimation() {
        // Does nothing if startAnimation has never run.
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override // unnamed.IndicatorAnimatorBase
    public final void hideIndicator() {
    }

    @Override // unnamed.IndicatorAnimatorBase
    public final void registerCallback(BaseProgressIndicator$c baseProgressIndicator$c) {
    }

    @Override // unnamed.IndicatorAnimatorBase
    public final void resetAnimation() {
        this.restartPending = true;
        this.segmentIndex = 1;
        Arrays.fill(this.segmentColors, ColorInterpolator.withAlpha(this.spec.c[0], this.drawable.alpha));
    }

    @Override // unnamed.IndicatorAnimatorBase
    public final void showIndicator() {
    }

    @Override // unnamed.IndicatorAnimatorBase
    public final void startAnimation() {
        // The animator is created once and reused. With setInterpolator(null) a ValueAnimator uses
        // linear timing, so the fraction rises evenly and repeats forever.
        if (this.animator == null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, FRACTION_PROPERTY, 0.0f, 1.0f);
            this.animator = ofFloat;
            ofFloat.setDuration(333L);
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new IndicatorAnimatorListener(this, 1));
        }
        // Every start, including a restart of an existing animator, fills all segment colors with
        // the first spec color and arms one color rotation.
        this.restartPending = true;
        this.segmentIndex = 1;
        Arrays.fill(this.segmentColors, ColorInterpolator.withAlpha(this.spec.c[0], this.drawable.alpha));
        this.animator.start();
    }
}
