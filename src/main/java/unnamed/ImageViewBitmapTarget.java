/*
 * View target that shows a loaded bitmap. The wrapped view must be an ImageView and the resource a
 * Bitmap, or the casts throw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public final class ImageViewBitmapTarget extends ViewTarget {
    public ImageViewBitmapTarget(final View view) {
        super(view);
    }

    @Override
    public final void setResource(final Object o) {
        ((ImageView) this.view).setImageBitmap((Bitmap) o);
    }
}
