/*
 * Abstract base for progress indicator animators. It allocates per-segment arrays and declares the
 * start, cancel, reset and listener hooks that each subclass implements.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.progressindicator.BaseProgressIndicator$c;

public abstract class IndicatorAnimatorBase<T extends Animator> {
    public final float[] segmentEnds;
    public final int[] indicatorColors;

    public IndicatorDrawable animatorSpec;

    public IndicatorAnimatorBase(int i2) {
        // Two floats and one color int for each segment: a count of 3 gives 6 floats and 3 ints.
        this.segmentEnds = new float[i2 * 2];
        this.indicatorColors = new int[i2];
    }

    public abstract void cancelAnimator();

    public abstract void registerListener();

    public abstract void registerCallback(BaseProgressIndicator$c callback);

    public abstract void resetAnimator();

    public abstract void startAnimator();

    public abstract void unregisterListener();
}
