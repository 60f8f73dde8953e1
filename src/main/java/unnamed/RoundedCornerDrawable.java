/*
 * Draws a bitmap clipped to a rounded rectangle, with an optional stroked border, by filling that
 * rectangle with a BitmapShader whose matrix maps the bitmap into the bounds. fromDrawable turns
 * other drawables into this form: it renders non-bitmap drawables into a new bitmap and converts
 * each layer of a LayerDrawable. When the bounds or the scale type change, updateShaderMatrix
 * recomputes both the shader matrix and drawRect, the area that draw fills. The border settings
 * are read only at draw time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

public class RoundedCornerDrawable extends Drawable {
    public final Bitmap bitmap;
    public int cornerRadius;
    public int borderWidth;
    public int borderColor;
    public ScaleType scaleType = ScaleType.FIT_CENTER;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF drawRect = new RectF();

    public RoundedCornerDrawable(Bitmap bitmap, int cornerRadius, int borderWidth, int borderColor) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        // CLAMP repeats the edge pixels outside the bitmap, but each scale type keeps drawRect
        // inside the scaled image, so the clamped area is not painted.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        // The border paint only strokes; its color and width are set from the fields at each draw.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static Drawable fromDrawable(Drawable drawable, int cornerRadius, int borderWidth, int borderColor) {
        // Null and already-rounded drawables come back unchanged, so converting twice does not
        // nest wrappers.
        if (drawable == null || drawable instanceof RoundedCornerDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                // Each layer is converted recursively and put back under its layer id, so the same
                // LayerDrawable is returned with rounded children.
                layers.setDrawableByLayerId(layers.getId(i), fromDrawable(layers.getDrawable(i), cornerRadius, borderWidth, borderColor));
            }
            return layers;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, as a plain color does; clamping to 1
            // keeps createBitmap from getting a zero or negative size, which yields a 1x1 bitmap.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        // A BitmapDrawable may hold no bitmap, and the original drawable is then returned as is.
        return bitmap == null ? drawable : new RoundedCornerDrawable(bitmap, cornerRadius, borderWidth, borderColor);
    }

    public void setScaleType(ScaleType scaleType) {
        // Null falls back to FIT_CENTER; any type other than CENTER_CROP and FIT_XY is laid out as
        // fit-centre by updateShaderMatrix.
        this.scaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
        updateShaderMatrix(getBounds());
        invalidateSelf();
    }

    /**
     * Border changes need only a redraw, because draw reads borderWidth and borderColor each time
     * and the matrix does not depend on them.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidateSelf();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The matrix depends on the bounds, so it is rebuilt on every bounds change before the
        // next draw.
        updateShaderMatrix(bounds);
    }

    private void updateShaderMatrix(Rect bounds) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        shaderMatrix.reset();
        // drawRect starts as the whole bounds; only the fit-centre branch narrows it.
        drawRect.set(bounds);
        // With empty bounds or a zero-size bitmap no scale can be computed, so the method stops
        // before dividing.
        if (width <= 0 || height <= 0 || bounds.isEmpty()) {
            return;
        }
        float scaleX = bounds.width() / width;
        float scaleY = bounds.height() / height;
        // CENTER_CROP uses the larger factor so the image covers both sides and centres the
        // overflow; a 200x100 bitmap in 100x100 bounds scales by max(0.5, 1) = 1 and shifts left
        // by (100 - 200) / 2 = -50.
        if (scaleType == ScaleType.CENTER_CROP) {
            float scale = Math.max(scaleX, scaleY);
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(bounds.left + (bounds.width() - width * scale) / 2f, bounds.top + (bounds.height() - height * scale) / 2f);
        } else if (scaleType == ScaleType.FIT_XY) {
            shaderMatrix.setScale(scaleX, scaleY);
            shaderMatrix.postTranslate(bounds.left, bounds.top);
        } else {
            // Any other type fits the whole bitmap at the smaller factor, centred. A 200x100
            // bitmap in 100x100 bounds gets scale 0.5, giving a 100x50 image at top (100 - 50) / 2
            // = 25. drawRect shrinks to that image, so the rounded corners sit on the picture
            // rather than on the empty margin.
            float scale = Math.min(scaleX, scaleY);
            float left = bounds.left + (bounds.width() - width * scale) / 2f;
            float top = bounds.top + (bounds.height() - height * scale) / 2f;
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(left, top);
            drawRect.set(left, top, left + width * scale, top + height * scale);
        }
        // Without this local matrix the shader would paint the bitmap at its own size from the
        // canvas origin.
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // Filling the rounded rect with the shader paint is what clips the bitmap to the corners;
        // the border is then stroked on the same rect, so it lies over the image edge.
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the unscaled bitmap's pixel size.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter apply to the bitmap paint only; the border keeps its full
        // color.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners leave transparent pixels around the image.
        return PixelFormat.TRANSLUCENT;
    }
}
