package unnamed;

import android.text.TextUtils;

import java.io.InputStream;

import org.weldabex.api.Buddy;

public final class BuddyAvatarModelLoader implements ModelLoader {

    @Override
    public final boolean a(Object model) {
        Buddy buddy = ((BuddyCacheKey2) model).buddy;
        return !TextUtils.isEmpty(buddy.avatarFile) && buddy.version > 0;
    }

    @Override
    public final ModelLoader.a b(Object model, int width, int height, Options2 options) {
        BuddyCacheKey2 key = (BuddyCacheKey2) model;
        BuddyCacheKey contactCacheKey = new BuddyCacheKey(key);
        Eh avatarFetcher = new Eh();
        avatarFetcher.b = key.buddy;
        return new ModelLoader.a<>(contactCacheKey, avatarFetcher);
    }

    /**
     * Each call returns a new loader, and the registry argument is not used.
     */
    public static final class Factory implements ModelLoaderFactory<BuddyCacheKey2, InputStream> {

        @Override
        public final ModelLoader<BuddyCacheKey2, InputStream> b(ModelLoaderRegistry multiModelLoaderFactory) {
            return new BuddyAvatarModelLoader();
        }

    }
}
