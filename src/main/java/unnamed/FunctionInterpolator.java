/*
 * Adapts an EasingCurve to an Android Interpolator by narrowing the curve's value at the given
 * input to float.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class FunctionInterpolator implements Interpolator {
    public final EasingCurve curve;

    public FunctionInterpolator(EasingCurve curve) {
        this.curve = curve;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float value) {
        return (float) this.curve.valueAt(value);
    }
}
