/*
 * Glide model loader that turns a buddy cache key into load data for an avatar InputStream. Glide
 * builds it through the nested factory, asks handles whether a key applies, then calls
 * buildLoadData to get a cache key paired with a fetcher.
 */
package unnamed;

import android.text.TextUtils;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.weldabex.api.Buddy;

public final class BuddyAvatarModelLoader implements ModelLoader<BuddyCacheKey2, InputStream> {

    @Override
    public final boolean handles(BuddyCacheKey2 model) {
        Buddy buddy = model.buddy;
        // Keys whose buddy has an empty or null avatar file name, or a version of zero or below,
        // are declined so Glide can try other loaders.
        return !TextUtils.isEmpty(buddy.avatarFile) && buddy.version > 0;
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(BuddyCacheKey2 key, int width, int height,
                                                                 Options options) {
        // The wrapped key identifies the cached image, and the fetcher receives the buddy it reads
        // from.
        BuddyCacheKey contactCacheKey = new BuddyCacheKey(key);
        BuddyAvatarFetcher avatarFetcher = new BuddyAvatarFetcher();
        avatarFetcher.buddy = key.buddy;
        return new ModelLoader.LoadData<>(contactCacheKey, avatarFetcher);
    }

    public static final class Factory implements ModelLoaderFactory<BuddyCacheKey2, InputStream> {

        @Override
        public final ModelLoader<BuddyCacheKey2, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new BuddyAvatarModelLoader();
        }

        @Override
        public final void teardown() {
        }

    }
}
