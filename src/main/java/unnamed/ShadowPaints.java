/*
 * Keeps reusable paints, a path and gradient colour and stop arrays for drawing shadows. One base
 * colour sets three alpha levels that updateShadowColor keeps together.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    public final Path shadowPath = new Path();
    public static final int[] shadowColors3 = {0, 0, 0};
    public static final float[] shadowPositions3 = {0.0f, 0.5f, 1.0f};
    public static final int[] shadowColors4 = {0, 0, 0, 0};
    public static final float[] shadowPositions4 = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint clearPaint = new Paint();

    public final Paint shadowPaint = new Paint();
    public int shadowRed;
    public int shadowGreen;
    public int shadowBlue;

    public ShadowPaints() {
        // Safe to call before fillPaint is set, because it only touches shadowPaint, which the
        // field initialiser creates first.
        updateShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Copies fillPaint, so the stroke paint starts with the dither flag and the FILL style.
        strokePaint = new Paint(fillPaint);
    }

    /**
     * Each field holds a whole ARGB colour at alpha 0x44, 0x14 or 0 with the same RGB, despite its
     * name; black gives 0x44000000, 0x14000000 and 0. The paint uses the strongest.
     */
    public final void updateShadowColor(int color) {
        this.shadowRed = ColorUtils.setAlphaComponent(color, 0x44);
        this.shadowGreen = ColorUtils.setAlphaComponent(color, 0x14);
        this.shadowBlue = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(shadowRed);
    }
}
