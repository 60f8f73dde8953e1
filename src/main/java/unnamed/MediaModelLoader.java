/*
 * Lets Glide load InputStreams for chat MediaItems. The factory hands out a new loader each time,
 * and handles filters items by message type. buildLoadData copies the item's message and flag into
 * a MediaKey, used as the cache key, and into a MediaFetcher that does the loading.
 */
package unnamed;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class MediaModelLoader implements ModelLoader<MediaItem, InputStream> {

    public static final class MediaModelLoaderFactory implements ModelLoaderFactory<MediaItem, InputStream> {
        @Override
        public final ModelLoader<MediaItem, InputStream> build(MultiModelLoaderFactory multiFactoryContext) {
            return new MediaModelLoader();
        }

        @Override
        public final void teardown() {
        }
    }

    @Override
    public final boolean handles(MediaItem obj) {
        // Only message types "c" and "e" are handled, which MessageXmlHandler assigns to image and
        // video.
        ChatMessage3 favoriteMessage = obj.message;
        return "c".equals(favoriteMessage.messageType) || "e".equals(favoriteMessage.messageType);
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(MediaItem mediaItem, int width, int height,
                                                                 Options encodeParams) {
        // The key holds only the message and flag, so requests for one item at different sizes
        // share it.
        MediaKey mediaKey = new MediaKey();
        ChatMessage3 favoriteMessage = mediaItem.message;
        mediaKey.message = favoriteMessage;
        boolean flag = mediaItem.flag;
        mediaKey.flag = flag;
        MediaFetcher mediaFetcher = new MediaFetcher();
        mediaFetcher.message = favoriteMessage;
        mediaFetcher.flag = flag;
        return new ModelLoader.LoadData<>(mediaKey, mediaFetcher);
    }
}
