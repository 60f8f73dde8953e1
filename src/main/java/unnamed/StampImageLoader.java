/*
 * Every image comes from a file on disk through the caller's Glide RequestManager. Each cover
 * request carries the pack's cache key as its Glide signature, so Glide caches covers by that key
 * and not by file path alone. preloadCover shares the path and key rules of loadPackCover, so a
 * preloaded cover can be served to a later load.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.FileTransferListener;

/**
 * Shows stamp pack covers and stamp images from the stamp cache; a cover that is not cached yet
 * is fetched first and shown once it has arrived, unless the view has moved on to another pack.
 */
public final class StampImageLoader {

    public static void loadPackCover(final RequestManager requestManager, final ImageView view,
                                     final StampPack pack, final boolean isColored) {
        final File file = new File(pack.getPackImagePath(isColored));
        final String cacheKey = pack.getCacheKey(isColored);
        if (file.exists()) {
            requestManager.load(file).signature(new ObjectKey(cacheKey))
                    .placeholder(R.drawable.default_stamp).error(R.drawable.default_stamp).into(view);
            return;
        }
        // The default stamp is set before the download starts, so a recycled view does not keep
        // showing another pack's cover while the file is fetched.
        view.setImageResource(R.drawable.default_stamp);
        pack.downloadCover(isColored, new FileTransferListener() {
            @Override
            public void onChunk(int flag, byte[] chunk, double percent) {
                // The chunk callback posts the check to the view, so the Glide load runs on the UI
                // thread, where into must be called.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = view.getTag(R.id.glide_tag);
                        // The view may have been bound to another pack while the download ran: the
                        // load goes ahead only when the file is on disk and the view's glide_tag
                        // is unset, equals this cache key or equals this pack id.
                        if (file.exists() && (tag == null || cacheKey.equals(tag) || Integer.valueOf(pack.packId).equals(tag))) {
                            requestManager.load(file).signature(new ObjectKey(cacheKey)).into(view);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int flag, int progress, double percent) {
            }

            @Override
            public void onData(int flag, byte[] data) {
            }
        });
    }

    /**
     * Warms Glide's cache with the cover under the same signature loadPackCover uses; a cover not
     * yet on disk is only downloaded, with no listener, and is not preloaded.
     */
    public static void preloadCover(Context context, RequestManager requestManager, StampPack pack, boolean isColored) {
        File file = new File(pack.getPackImagePath(isColored));
        if (file.exists()) {
            requestManager.load(file).signature(new ObjectKey(pack.getCacheKey(isColored))).preload();
        } else {
            pack.downloadCover(isColored, null);
        }
    }

    /**
     * Loads a stamp or its thumbnail from the path Stamp.getLocalPath gives; the placeholder also
     * stands in when the file is missing or cannot be decoded.
     */
    public static void loadStamp(RequestManager requestManager, ImageView view, Stamp stamp, boolean thumbnail,
                                 int placeholder, RequestListener<Drawable> listener) {
        requestManager.load(new File(stamp.getLocalPath(thumbnail))).placeholder(placeholder).error(placeholder)
                .listener(listener).into(view);
    }
}
