/*
 * Draws a solid-colored rectangle of size layerModel.j by layerModel.k, filled with color
 * layerModel.l. h() lets callbacks override the fill color and the color filter. k() combines
 * color alpha, layer opacity and parent alpha into the paint alpha and draws the rectangle
 * transformed by the parent matrix. e() reports the rectangle's bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ShapeFillContent extends He {
    public m61 colorAnimation;
    public m61 colorFilterAnimation;
    public final X80 fillPaint;
    public final p90 layerModel;
    public final Path path;
    public final float[] points;
    public final RectF rect;

    public ShapeFillContent(fe0 lottieDrawable, p90 layerModel) {
        super(lottieDrawable, layerModel);
        this.rect = new RectF();
        this.fillPaint = new X80();
        this.points = new float[8];
        this.path = new Path();
        this.layerModel = layerModel;
        this.fillPaint.setAlpha(0);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(layerModel.l);
    }

    @Override
    public final void e(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.e(outBounds, parentMatrix, applyParents);
        // Bounds cover the full layer rectangle from (0,0) to (j,k), mapped through n so they
        // match the transformed shape.
        this.rect.set(0f, 0f, this.layerModel.j, this.layerModel.k);
        this.n.mapRect(this.rect);
        outBounds.set(this.rect);
    }

    @Override
    public final void h(d4 callback, Object property) {
        super.h(callback, property);
        // Properties are matched by identity. Integer.valueOf(1) comes from the Integer cache, so
        // only that cached boxed 1 matches, not an arbitrary Integer holding 1.
        if(property == ke0.F) {
            if(callback == null) {
                this.colorFilterAnimation = null;
            }
            else {
                this.colorFilterAnimation = new m61(callback, null);
            }
        }
        else if(property == Integer.valueOf(1)) {
            if(callback == null) {
                this.colorAnimation = null;
                // Removing the color callback restores the model color on the paint.
                this.fillPaint.setColor(this.layerModel.l);
            }
            else {
                this.colorAnimation = new m61(callback, null);
            }
        }
    }

    @Override
    public final void k(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        int colorAlpha = Color.alpha(this.layerModel.l);
        // A fully transparent model color skips drawing, even when a color callback would give an
        // opaque color.
        if(colorAlpha == 0) {
            return;
        }

        Integer colorAnimationValue = this.colorAnimation == null ? null : (Integer) this.colorAnimation.f();
        if(colorAnimationValue != null) {
            this.fillPaint.setColor(colorAnimationValue.intValue());
        }
        else {
            this.fillPaint.setColor(this.layerModel.l);
        }

        X80 fillPaint = this.fillPaint;
        Fe<Integer, Integer> opacityAnimation = this.w.j;
        int opacity;
        if(opacityAnimation == null) {
            // With no opacity animation, the layer counts as fully opaque.
            opacity = 100;
        }
        else {
            opacity = opacityAnimation.f().intValue();
        }

        // The alpha comes from the model color's alpha, not the animated color's alpha. For
        // example, color alpha 255, opacity 50 and parent alpha 255 give 127.5, cast to 127. Color
        // alpha 128, opacity 100 and parent alpha 128 give about 64.
        int alpha = (int)(colorAlpha / 255f * opacity / 100f * (parentAlpha / 255f) * 255f);
        fillPaint.setAlpha(alpha);
        if(this.colorFilterAnimation != null) {
            this.fillPaint.setColorFilter((ColorFilter) this.colorFilterAnimation.f());
        }

        if(alpha > 0) {
            // Corners in order are (0,0), (j,0), (j,k) and (0,k). They are mapped through
            // parentMatrix so a rotated or skewed layer draws as a quadrilateral rather than an
            // axis-aligned rectangle.
            this.points[0] = 0f;
            this.points[1] = 0f;
            this.points[2] = this.layerModel.j;
            this.points[3] = 0f;
            this.points[4] = this.layerModel.j;
            this.points[5] = this.layerModel.k;
            this.points[6] = 0f;
            this.points[7] = this.layerModel.k;
            parentMatrix.mapPoints(this.points);
            this.path.reset();
            this.path.moveTo(this.points[0], this.points[1]);
            this.path.lineTo(this.points[2], this.points[3]);
            this.path.lineTo(this.points[4], this.points[5]);
            this.path.lineTo(this.points[6], this.points[7]);
            // The path returns to the first corner and then closes, so the fill covers the whole
            // quadrilateral.
            this.path.lineTo(this.points[0], this.points[1]);
            this.path.close();
            canvas.drawPath(this.path, this.fillPaint);
        }
    }
}
