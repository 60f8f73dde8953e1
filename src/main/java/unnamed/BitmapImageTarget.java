/*
 * Glide ImageView target that shows a loaded bitmap and then sets the view's height so the bitmap
 * keeps its aspect ratio at the view's width.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

//NOTE: This class calculate the ratio to decide image's height
public final class BitmapImageTarget extends ImageViewTarget<Bitmap> {
    @Override
    protected final void setResource(Bitmap bitmapSrc) {
        // A null bitmap leaves both the image and the layout untouched.
        if (bitmapSrc != null) {
            ImageView imageView = this.view;
            imageView.setImageBitmap(bitmapSrc);
            int nwidthSrc = bitmapSrc.getWidth();
            int nheightSrc = bitmapSrc.getHeight();
            int nviewWidth = imageView.getWidth();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            //calculate ratio between widthSrc - viewWidth, set new ratio for height
            float ratio = nheightSrc * ((nviewWidth > 0 ? nviewWidth : layoutParams.width) /
                (float) nwidthSrc);
            // Example: a 400x300 bitmap in a view 800 px wide gives 300 * (800 / 400f) = 600.
            // Before layout, getWidth() is 0 and the layout params width is used instead.
            layoutParams.height = (int) ratio;
            imageView.setLayoutParams(layoutParams);
        }
    }

    public BitmapImageTarget(ImageView view) {
        super(view);
    }
}
