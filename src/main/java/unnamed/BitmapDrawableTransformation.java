/*
 * Adapts a Bitmap transformation to Drawable resources. The drawable is turned into a bitmap using
 * Glide's bitmap pool, the wrapped transformation runs on that bitmap, and a changed result is
 * wrapped back as a drawable resource. Equality, hash code and the disk cache key all come from
 * the wrapped transformation alone, so two instances that differ only in isRequired count as the
 * same.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

/**
 * A {@link Transformation} for {@link Drawable}s backed by a nested
 * {@link Transformation} that operates on {@link android.graphics.Bitmap}s.
 */
public final class BitmapDrawableTransformation implements Transformation<Drawable> {
    public final Transformation<Bitmap> wrapped;
    public final boolean isRequired;

    public BitmapDrawableTransformation(Transformation<Bitmap> bitmapTransformation, boolean isRequired) {
        this.wrapped = bitmapTransformation;
        this.isRequired = isRequired;
    }

    @SuppressWarnings("unchecked")
    @Override
    public DecodedResource<Drawable> transform(Context context, DecodedResource<Drawable> decodedResource, int outWidth, int outHeight) {
        BitmapCache bitmapCache = Glide.get(context).bitmapPool;
        Drawable drawable = decodedResource.get();

        BitmapResource bitmapResource = DrawableBitmapConverter.convert(bitmapCache, drawable,
                outWidth, outHeight);

        // A null conversion result means the drawable could not become a bitmap; with isRequired
        // the call fails, otherwise the input passes through untouched.
        if (bitmapResource == null) {
            if (isRequired) {
                throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
            }
            return decodedResource;
        }

        DecodedResource<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
        // When the wrapped transformation hands back the converted resource itself, nothing
        // changed, so the converted resource is recycled and the original drawable resource is
        // returned instead.
        if (transformed.equals(bitmapResource)) {
            transformed.recycle();
            return decodedResource;
        }

        Resources resources = context.getResources();
        // The cast through a wildcard lets the bitmap-backed resource be returned as a Drawable
        // resource; it is unchecked, hence the suppression above.
        return (DecodedResource<Drawable>) (DecodedResource<?>) new BitmapDrawableResource(resources, transformed);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BitmapDrawableTransformation) {
            BitmapDrawableTransformation other = (BitmapDrawableTransformation) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
