/*
 * Loads MediaStore video URIs as thumbnails. Factory creates a new loader from its stored context
 * on each projectionFor call. handles accepts only MediaStore URIs whose path segments include
 * video. buildLoadData returns load data keyed by the URI only for known sizes within 512 by 384
 * whose FRAME_TIME option is -1, and returns null otherwise.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class VideoUriLoader implements ModelLoader {
    public final Context context;

    public static final class Factory implements ArgumentResolver<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> projectionFor(ModelLoaderRegistry multiFactory) {
            return new VideoUriLoader(context);
        }
    }

    public VideoUriLoader(Context context) {
        // The application context is kept so the loader does not hold on to the Context it was
        // given.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        // A model that is not a Uri throws ClassCastException.
        Uri uri = (Uri) model;
        return AlphaMath.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options2 config) {
        Uri uri = (Uri) model;
        // Only small sizes whose frame option is -1 are served as thumbnails
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            Long frameTime = config.getOption(VideoDecoderOptions.FRAME_TIME);
            // A missing FRAME_TIME option and any value other than -1 both fall through to null.
            if (frameTime != null && frameTime.longValue() == -1L) {
                ObjectKey key = new ObjectKey(uri);
                Object projection = ((ThumbnailFetcher.VideoQuery) null).PROJECTION;
                final Context context = this.context;
                ContentResolver contentResolver = context.getContentResolver();
                // The fetcher runs its video query through this context's ContentResolver.
                ThumbnailFetcher fetcher = ThumbnailFetcher.buildVideoFetcher(context, uri, new ThumbnailFetcher.VideoQuery(contentResolver));
                return new ModelLoader.LoadData(key, fetcher);
            }
        }
        return null;
    }

}
