/*
 * Shared interpolator instances and linear interpolation helpers for animations.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public final class InterpolatorUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final DecelerateInterpolatorCompat easeInInterpolator = new DecelerateInterpolatorCompat(0);

    public static final FastOutSlowInCurve FastOutSlowInInterpolator2 = new FastOutSlowInCurve();

    public static final DecelerateInterpolatorCompat ease_InInterpolator = new DecelerateInterpolatorCompat(1);

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static float lerp(float f, float f2, float f3) {
        return ChannelRegistry.lerp(f2, f, f3, f);
    }

    /**
     * Maps f5 from the range f3..f4 onto f..f2 and clamps outside it: with f=0, f2=100, f3=10 and
     * f4=20, f5=5 returns 0, f5=25 returns 100, and f5=15 interpolates with fraction 0.5.
     */
    public static float clampedLerp(float f, float f2, float f3, float f4, float f5) {
        if (f5 <= f3) {
            return f;
        }
        if (f5 >= f4) {
            return f2;
        }
        return lerp(f, f2, (f5 - f3) / (f4 - f3));
    }

    public static int lerpInt(float f, int i, int i2) {
        // The scaled span is rounded before the start is added: f=0.5, i=10 and i2=15 give
        // round(2.5)=3, so 13.
        return Math.round(f * (i2 - i)) + i;
    }
}
