/*
 * Model loader that accepts every ImageModel. For each model, it builds load data from a cache key
 * copied from the model's key and subKey, plus a LocalImageFetcher holding the model. Width,
 * height and options are ignored.
 */
package unnamed;

import java.io.InputStream;

public final class UrlStreamModelLoader implements ModelLoader<ImageModel, InputStream>{
    @Override
    public LoadData<InputStream> buildLoadData(ImageModel urlFetchByte,
                                               int width,
                                               int height, Options2 options) {
        ImageCacheKey cacheKey = new ImageCacheKey();
        cacheKey.key = urlFetchByte.key;
        cacheKey.subKey = urlFetchByte.subKey;
        LocalImageFetcher fetcher = new LocalImageFetcher();
        fetcher.model = urlFetchByte;
        return new LoadData<>(cacheKey, fetcher);
    }

    @Override
    public boolean handles(ImageModel urlFetchByte) {
        // Returning true means this loader accepts every model it is offered.
        return true;
    }

    public static final class Factory implements ArgumentResolver<ImageModel, InputStream> {
        @Override
        public ModelLoader<ImageModel, InputStream> projectionFor(MultiFactoryContext multiFactory) {
            // Each call returns a new loader; instances share no state.
            return new UrlStreamModelLoader();
        }
    }
}
