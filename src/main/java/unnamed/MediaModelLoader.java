package unnamed;

import java.io.InputStream;

public final class MediaModelLoader implements DataLoader {

    /**
     * Builds a new, stateless loader for each factory call.
     */
    public static final class MediaModelLoaderFactory implements DataLoaderFactory<MediaItem, InputStream> {
        @Override
        public final DataLoader<MediaItem, InputStream> build(MultiFactoryContext multiFactoryContext) {
            return new MediaModelLoader();
        }
    }

    @Override
    public final boolean handles(Object obj) {
        // Assumes every object is a MediaItem. Only message types "c" and "e" are handled, which
        // MessageXmlHandler assigns to image and video.
        ChatMessage3 favoriteMessage = ((MediaItem) obj).message;
        return "c".equals(favoriteMessage.messageType) || "e".equals(favoriteMessage.messageType);
    }

    @Override
    public final DataLoader.LoadData buildLoadData(Object obj, int width, int height, EncodeParams encodeParams) {
        MediaItem mediaItem = (MediaItem) obj;
        // Key and fetcher get the same message and flag, so a cached entry matches what the
        // fetcher loads. Width, height and encodeParams are ignored.
        MediaKey mediaKey = new MediaKey();
        ChatMessage3 favoriteMessage = mediaItem.message;
        mediaKey.message = favoriteMessage;
        boolean flag = mediaItem.flag;
        mediaKey.flag = flag;
        MediaFetcher mediaFetcher = new MediaFetcher();
        mediaFetcher.message = favoriteMessage;
        mediaFetcher.flag = flag;
        return new DataLoader.LoadData<>(mediaKey, mediaFetcher);
    }
}
