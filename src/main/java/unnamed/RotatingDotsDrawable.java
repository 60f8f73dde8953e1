/*
 * Spinner drawable that draws twelve rounded bars around its centre, each more opaque than the
 * last, and turns the ring in 30-degree steps. start attaches this drawable to a ten-second
 * repeating animator whose frames set rotationAngle and redraw; stop removes the listeners and
 * cancels it. The bar shape is cached in dotsPath and rebuilt only when the bounds change size.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public final class RotatingDotsDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public int rotationAngle = 0;
    public final Path dotsPath = new Path();
    /**
     * Runs from 30 to 3600, which is ten full turns in ten seconds; it repeats without end and
     * uses linear timing because the interpolator is null.
     */
    public final ValueAnimator rotationAnimator = ValueAnimator.ofInt(30, 360 * 10);

    public RotatingDotsDrawable() {
        rotationAnimator.setDuration(10000L);
        rotationAnimator.setInterpolator(null);
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setRepeatMode(1);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // The bar's end radius is one twenty-second of the width, but never below 1; a width of 44
        // gives 2.
        float max = Math.max(1.0f, width / 22.0f);
        if (this.cachedWidth != width || this.cachedHeight != height) {
            this.dotsPath.reset();
            float f = width;
            float f2 = height / 2.0f;
            // Builds one bar from a circle at the right edge, a rectangle four radii long and a
            // circle at its left end; width 44 and radius 2 give a bar from x 32 to 44 on the
            // centre line.
            this.dotsPath.addCircle(f - max, f2, max, Path.Direction.CW);
            float f3 = f - (5.0f * max);
            this.dotsPath.addRect(f3, f2 - max, f - max, f2 + max, Path.Direction.CW);
            this.dotsPath.addCircle(f3, f2, max, Path.Direction.CW);
            this.cachedWidth = width;
            this.cachedHeight = height;
        }
        canvas.save();
        canvas.rotate(this.rotationAngle, width / 2.0f, height / 2.0f);
        // twelve spokes, each one step further round and more opaque
        for (int i = 0; i < 12; i++) {
            this.paint.setAlpha((i + 5) * 17);
            // The canvas turns before each draw, so the first bar sits 30 degrees past
            // rotationAngle.
            canvas.rotate(30.0f, width / 2.0f, height / 2.0f);
            canvas.drawPath(this.dotsPath, this.paint);
        }
        canvas.restore();
    }

    @Override
    public final boolean isRunning() {
        return this.rotationAnimator.isRunning();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Rounds down to a multiple of 30, so the ring jumps a whole bar at a time; a value of 95
        // gives 90.
        this.rotationAngle = (((Integer) valueAnimator.getAnimatedValue()).intValue() / 30) * 30;
        invalidateSelf();
    }

    @Override
    public final void start() {
        if (this.rotationAnimator.isRunning()) {
            return;
        }
        // The listener is added only when the animator is not running, and stop removes it again,
        // so repeated start and stop calls do not stack listeners.
        this.rotationAnimator.addUpdateListener(this);
        this.rotationAnimator.start();
    }

    @Override
    public final void stop() {
        if (this.rotationAnimator.isRunning()) {
            this.rotationAnimator.removeAllListeners();
            this.rotationAnimator.removeAllUpdateListeners();
            this.rotationAnimator.cancel();
        }
    }
}
