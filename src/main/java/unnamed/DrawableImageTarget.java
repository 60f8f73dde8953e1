/*
 * Image target that, once a first drawable is ready, starts a second load of the same URL with
 * that drawable as the placeholder, sized to the stored width and height, and puts the result into
 * the ImageView.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableImageTarget extends SizeAwareTarget<Drawable> {
    public final RequestManager requestManager;
    public final String url;
    public final int width2;
    public final int height2;
    public final ImageView imageView;

    public DrawableImageTarget(RequestManager requestManager, String url, int width, int height, ImageView imageView) {
        super();
        this.requestManager = requestManager;
        this.url = url;
        this.width2 = width;
        this.height2 = height;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object obj) {
        Drawable drawable = (Drawable) obj;
        ((ImageRequest) ((ImageRequest) ((ImageRequest) ((ImageRequest) ((ImageRequest) this.requestManager.newRequest().load(this.url).placeholder(drawable)).override(this.width2, this.height2)).cacheStrategy(CacheStrategy.DEFAULT)).applyOptions()).applyTransform()).into(this.imageView);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
