/*
 * Adapts a decoded Bitmap resource into one that yields BitmapDrawable objects tied to a given
 * Resources instance. Size, recycling and initialization are passed through to the wrapped bitmap
 * resource, so the wrapper keeps no state beyond its two references.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableResource implements DecodedResource, Initializable {
    public final Resources resources;
    public final DecodedResource<Bitmap> bitmapResource;

    public BitmapDrawableResource(Resources resources, DecodedResource<Bitmap> resource) {
        ColorInterpolator.checkNotNull(resources, "Argument must not be null");
        this.resources = resources;
        ColorInterpolator.checkNotNull(resource, "Argument must not be null");
        this.bitmapResource = resource;
    }

    @Override
    public final Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public final Object get() {
        Bitmap bitmap = this.bitmapResource.get();
        // A new drawable is built on every call, each wrapping the bitmap the inner resource
        // returns.
        return new BitmapDrawable(this.resources, bitmap);
    }

    @Override
    public final int getSize() {
        return this.bitmapResource.getSize();
    }

    @Override
    public final void initialize() {
        DecodedResource<Bitmap> resource = this.bitmapResource;
        // Initialization is optional on the inner resource; one that does not implement
        // Initializable is left untouched.
        if (resource instanceof Initializable) {
            ((Initializable) resource).initialize();
        }
    }

    @Override
    public final void recycle() {
        this.bitmapResource.recycle();
    }
}
