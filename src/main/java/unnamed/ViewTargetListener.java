/*
 * A Glide bitmap listener for one ImageView. When the bitmap arrives, the view's background
 * resource is cleared and the image is scaled with FIT_CENTER.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ViewTargetListener implements RequestListener<Bitmap> {
    public final ImageView imageView;

    public ViewTargetListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        imageView.setBackgroundResource(0);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Returning false lets Glide still put the bitmap into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returns false here too, so Glide's usual failure handling still runs.
        return false;
    }
}
