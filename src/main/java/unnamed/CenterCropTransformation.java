/*
 * Scales a bitmap so it covers the requested width i and height i2, centres it, crops the overflow
 * and draws the result into a bitmap taken from the pool. Equality, hash and digest depend only on
 * the class, so every instance acts as the same cache key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCropTransformation extends BitmapTransformationBase {
    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(ResourceKey.CHARSET);

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CenterCropTransformation;
    }

    @Override
    public final int hashCode() {
        return -599754482;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public final Bitmap transform(BitmapCache pool, Bitmap bitmap, int i, int i2) {
        Paint paint = BitmapDrawing.DEFAULT_PAINT;
        // An input that already has the target size is returned unchanged, and no pool bitmap is
        // used.
        if (bitmap.getWidth() != i || bitmap.getHeight() != i2) {
            Matrix matrix = new Matrix();
            int scaledWidth = bitmap.getWidth() * i2;
            int scaledHeight = bitmap.getHeight() * i;
            float dx = 0.0f;
            float scale;
            float dy;
            // Compares aspect ratios by cross-multiplying. When width*i2 exceeds height*i, the
            // source is relatively wider, so the height fits exactly and the width overflows.
            // Example: 200x100 into 100x100 gives 20000 > 10000, so scale is 1.0 and dx = (100 -
            // 200) * 0.5 = -50, which shifts the centre into view.
            if (scaledWidth > scaledHeight) {
                scale = (float) i2 / bitmap.getHeight();
                dx = (i - bitmap.getWidth() * scale) * 0.5f;
                dy = 0.0f;
            } else {
                scale = (float) i / bitmap.getWidth();
                dy = (i2 - bitmap.getHeight() * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            // Adds 0.5 before truncating each offset to an int.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            // A bitmap with a null config falls back to ARGB_8888 for the pooled target.
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = pool.get(i, i2, config);
            result.setHasAlpha(bitmap.hasAlpha());
            BitmapDrawing.applyMatrix(bitmap, result, matrix);
            bitmap = result;
        }
        return bitmap;
    }
}
