/*
 * Drawable that draws nothing and mainly offers static helpers for shadow offsets, adding a corner
 * term of (1 - cos 45°) times the fallback value in the horizontal case.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class ShadowDrawable extends Drawable {
    public static final double COS_45_DEG = Math.cos(Math.toRadians(45.0d));

    /**
     * With distance 4 and fallback 10, the horizontal case gives 4 + 0.293 × 10 ≈ 6.93; the other
     * case returns 4.
     */
    public static float computeShadowOffset(float distance, float fallback, boolean isHorizontal) {
        return isHorizontal ? (float) (((1.0d - COS_45_DEG) * fallback) + distance) : distance;
    }

    /**
     * Like computeShadowOffset with distance scaled by 1.5: distance 4 and fallback 10 give about
     * 8.93 horizontally and 6 otherwise.
     */
    public static float computeScaledShadowOffset(float distance, float fallback, boolean isHorizontal) {
        if (isHorizontal) {
            return (float) (((1.0d - COS_45_DEG) * fallback) + (1.5f * distance));
        }
        return distance * 1.5f;
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    /**
     * Returns 0, the value of PixelFormat.UNKNOWN.
     */
    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

}
