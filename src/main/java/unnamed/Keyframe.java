/*
 * Describes one animation segment: start and end values, the frames where it begins and ends, and
 * either one interpolator or separate x and y interpolators. getStartProgress and getEndProgress
 * turn those frames into fractions of the composition's frame range and cache them, with
 * Float.MIN_VALUE in startProgress and endProgress meaning not yet computed. A keyframe without a
 * composition spans 0 to 1.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
    public final Composition composition;
    public Float endFrame;
    public float endProgress;
    public T endValue;
    public float endValueFloat = -3.9876458E06F;
    public int endValueInt = 784923401;
    public PointF pathEnd;
    public PointF pathStartValue;
    public final float startFrame;
    public float startProgress;
    public final T startValue;
    public float startValueFloat = -3.9876458E06F;
    public int startValueInt = 784923401;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final Interpolator interpolator;

    public Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(Composition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Split x/y form with no end frame, so getEndProgress yields 1.0 once a composition is
     * present.
     */
    public Keyframe(Composition composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = composition;
        this.startValue = (T) startValue;
        this.endValue = (T) endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Constant value over all frames: start and end hold the same object and no composition is
     * set, so progress runs 0 to 1 and isStatic is true.
     */
    public Keyframe(T value) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Gradient pair with no composition or interpolator; both GradientStops are cast to T
     * unchecked.
     */
    public Keyframe(GradientStops gradientStops, GradientStops gradientStops2) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.composition = null;
        this.startValue = (T) gradientStops;
        this.endValue = (T) gradientStops2;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public final float getEndProgress() {
        float f;
        if (this.composition == null) {
            return 1.0f;
        }
        // Computed once as start progress plus the keyframe's frame length over the composition's.
        // With composition frames 0 to 100, startFrame 25 and endFrame 50: 0.25 + (50 - 25) / 100
        // = 0.5.
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                f = 1.0f;
            } else {
                float startProgress = getStartProgress();
                float endFrameValue = this.endFrame;
                Composition composition = this.composition;
                f = ((endFrameValue - this.startFrame) / (composition.endFrame - composition.startFrame)) + startProgress;
            }
            this.endProgress = f;
        }
        return this.endProgress;
    }

    public final float getStartProgress() {
        Composition composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // With composition frames 0 to 100 and startFrame 25: (25 - 0) / 100 = 0.25. Equal
            // composition start and end frames make this a float division by zero, giving infinity
            // or NaN rather than an exception.
            this.startProgress = (this.startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
        }
        return this.startProgress;
    }

    /**
     * True only when all three interpolators are null, as in the value-only and gradient
     * constructors.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
