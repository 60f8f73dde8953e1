/*
 * Glide bitmap transformation that copies a bitmap into a pooled bitmap of the same size with
 * corners rounded by a fixed pixel radius. The radius alone defines identity: it feeds the disk
 * cache key, equals and hashCode, so instances with the same radius produce equal keys.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public final class RoundedCornersTransformation extends BitmapTransformation {
    public final int radius;
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(ResourceKey.CHARSET);

    public RoundedCornersTransformation(int roundingRadius) {
        // A radius of 0 or less throws here, and transform checks it again before drawing.
        ColorInterpolator.checkArgument("roundingRadius must be greater than 0.", roundingRadius > 0);
        this.radius = roundingRadius;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the ID bytes as 4 big-endian bytes; a radius of 16 adds 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
    }

    @Override
    public final Bitmap transform(BitmapCache pool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint defaultPaint = TransformationUtils.PAINT;
        int radius = this.radius;
        ColorInterpolator.checkArgument("roundingRadius must be greater than 0.", radius > 0);
        Bitmap.Config config = TransformationUtils.getSafeConfig(toTransform);
        Bitmap toTransform1 = TransformationUtils.getAlphaSafeBitmap(pool, toTransform);
        // The output takes the source's size and safe config, so outWidth and outHeight play no
        // part.
        Bitmap result = pool.get(toTransform1.getWidth(), toTransform1.getHeight(), config);
        result.setHasAlpha(true);
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        BitmapShader shader = new BitmapShader(toTransform1, tileMode, tileMode);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        RectF rect = new RectF(0.0F, 0.0F, (float)result.getWidth(), (float)result.getHeight());
        // Drawing happens under the shared TransformationUtils lock, which is released in finally
        // even if drawing throws.
        Lock lock = TransformationUtils.LOCK;
        lock.lock();

        try {
            Canvas canvas = new Canvas(result);
            // Pooled bitmaps can hold old pixels, so the canvas is cleared to transparent before
            // the rounded rectangle is drawn.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            float cornerRadius = (float)radius;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            canvas.setBitmap((Bitmap)null);
        } finally {
            lock.unlock();
        }
        // When getAlphaSafeBitmap made a separate copy, that copy goes back to the pool; the
        // caller's input is left alone.
        if (!toTransform1.equals(toTransform)) {
            pool.put(toTransform1);
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation)o;
            if (this.radius == other.radius) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        return HashCodeHelper.hashCode(-569625254, HashCodeHelper.hashCode(this.radius, 17));
    }
}
