/*
 * List adapter that shows each picture's URI as an image of imageSize by imageSize. getView reuses
 * row views through a tag-held ViewHolder and loads the image with Glide. The inflater, image
 * loader, items, size and layout parameters are public fields that must be assigned before the
 * first getView, since the constructor sets none of them. The URIs come from items, not from the
 * list passed to the constructor.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.AndroidResourceSignature;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;

public final class PicEditAdapter extends ArrayAdapter<PictureInfo> {
    public RequestManager imageLoader;
    public LayoutInflater inflater;
    public ArrayList<PictureInfo> items;
    public int imageSize;
    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Caches the row's image view so recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        public ImageView image;
    }

    public PicEditAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only new rows get the shared layout params; recycled rows keep the ones set when they
        // were created.
        if (view == null) {
            view = this.inflater.inflate(R.layout.listitem_choose_pic_edit, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.img_pic);
            viewHolder.image.setLayoutParams(this.layoutParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ImageView imageView = viewHolder.image;
        Uri uri = this.items.get(position).uri;
        // Logged on every bind, including recycled rows.
        Logger2.log("i00", "#loadImageWithBg(w: " + this.imageSize + ", h: " + this.imageSize + "), uri " + uri);
        RequestBuilder<Bitmap> bitmapRequest = this.imageLoader.asBitmap();
        // For resource URIs, the signature becomes part of Glide's cache key, so those images are
        // cached separately from requests without it.
        RequestBuilder<Bitmap> currentUriRequest = bitmapRequest.load(uri);
        // Resource URIs additionally get the request's resource options applied.
        GlideImageLoader.loadPlaceholderSized(uri != null && "android.resource".equals(uri.getScheme())
                ? currentUriRequest.signature(AndroidResourceSignature.obtain(getContext())) : currentUriRequest,
                imageView, this.imageSize, this.imageSize);
        // The returned view is either the recycled one or the newly inflated one, bound to this
        // position.
        return view;
    }
}
