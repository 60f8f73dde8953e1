/*
 * Bitmap transformation that scales the input to cover a square whose side is the smaller
 * requested dimension. It centers the image and draws it inside a circle of that diameter on a
 * pooled bitmap with alpha. The equals and hashCode methods and the fixed ID_BYTES make every
 * instance the same cache key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public final class CircleCrop extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CircleCrop.1".getBytes(ResourceKey.CHARSET);

    @Override
    public final Bitmap transform(BitmapCache pool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint defaultPaint = TransformUtils.DEFAULT_PAINT;
        int destMinEdge = Math.min(outWidth, outHeight);
        float destMin = destMinEdge;
        float radius = destMin / 2.0F;
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        float srcW = srcWidth;
        float srcH = srcHeight;
        // Taking the larger ratio makes the image cover the square and overflow on one axis. E.g.
        // a 200x100 source into 100x150 gives side 100, scale 1.0 and rect (-50, 0, 150, 100),
        // which crops 50 px from each side.
        float scale = Math.max(destMin / srcW, destMin / srcH);
        float scaledWidth = srcW * scale;
        float scaledHeight = scale * srcH;
        float left = (destMin - scaledWidth) / 2.0F;
        float top = (destMin - scaledHeight) / 2.0F;
        RectF destRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap toDraw = TransformUtils.getAlphaSafeBitmap(pool, toTransform);
        Bitmap result = pool.get(destMinEdge, destMinEdge, TransformUtils.getAlphaSafeConfig(toTransform));
        result.setHasAlpha(true);
        Lock lock = TransformUtils.BITMAP_LOCK;
        // Drawing runs under the shared TransformUtils lock, which the finally block releases even
        // if drawing throws.
        lock.lock();
        try {
            Canvas canvas = new Canvas(result);
            // The circle is on the canvas before the bitmap is drawn over it with
            // CIRCLE_BITMAP_PAINT, so this order must be kept.
            canvas.drawCircle(radius, radius, radius, TransformUtils.CIRCLE_SHAPE_PAINT);
            canvas.drawBitmap(toDraw, null, destRect, TransformUtils.CIRCLE_BITMAP_PAINT);
            canvas.setBitmap(null);
        } finally {
            lock.unlock();
        }
        // When getAlphaSafeBitmap returned a different bitmap, that bitmap goes back to the pool;
        // the caller's input is not put there.
        if (!toDraw.equals(toTransform)) {
            pool.put(toDraw);
        }
        return result;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CircleCrop;
    }

    @Override
    public final int hashCode() {
        return 1101716364;
    }
}
