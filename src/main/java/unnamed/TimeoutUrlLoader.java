/*
 * Glide model loader that turns an ImageUrl into load data fetched by UrlStreamFetcher, with a
 * timeout taken from the TIMEOUT option (default 2500). An optional UrlModelCache maps each URL to
 * the first equal instance stored, so repeated equal URLs share one object. The Factory gives
 * every loader it creates the same cache.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayDeque;

public final class TimeoutUrlLoader implements ModelLoader<ImageUrl, InputStream> {
    public static final LoaderOption<Integer> TIMEOUT = LoaderOption.create(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final UrlModelCache<ImageUrl, ImageUrl> cache;

    public static final class Factory implements ArgumentResolver<ImageUrl, InputStream> {
        public final UrlModelCache<ImageUrl, ImageUrl> cache = new UrlModelCache<>();

        @Override // unnamed.ArgumentResolver
        public final ModelLoader<ImageUrl, InputStream> projectionFor(MultiFactoryContext multiFactoryContext) {
            return new TimeoutUrlLoader(this.cache);
        }
    }

    public TimeoutUrlLoader(UrlModelCache<ImageUrl, ImageUrl> urlModelCache) {
        this.cache = urlModelCache;
    }

    @Override // unnamed.ModelLoader
    public final ModelLoader.LoadData<InputStream> buildLoadData(ImageUrl imageUrl, int i, int i2, EncodeParams encodeParams) {
        ImageUrl url = imageUrl;
        UrlModelCache<ImageUrl, ImageUrl> modelCache = this.cache;
        if (modelCache != null) {
            // The lookup key comes from a pool and goes back right after get. A fresh key is
            // obtained for put because the cache keeps that key, while the pooled one may be
            // reused.
            UrlModelCache.Key key = UrlModelCache.Key.obtain(url);
            LruMemoryCache lruCache = modelCache.lruCache;
            Object cached = lruCache.get(key);
            ArrayDeque pool = UrlModelCache.Key.pool;
            synchronized (pool) {
                pool.offer(key);
            }
            ImageUrl cachedUrl = (ImageUrl) cached;
            if (cachedUrl == null) {
                lruCache.put(UrlModelCache.Key.obtain(url), url);
            } else {
                url = cachedUrl;
            }
        }
        return new ModelLoader.LoadData<>(url, new UrlStreamFetcher(url, encodeParams.getOption(TIMEOUT).intValue()));
    }

    @Override // unnamed.ModelLoader
    public final boolean handles(ImageUrl imageUrl) {
        return true;
    }
}
