/*
 * Picks the directory for the image disk cache. It uses an existing img_cache_wt folder under the
 * internal cache, otherwise that folder under the external cache when the external cache is
 * writable. Otherwise it returns the internal path even though that path does not exist yet.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public final class ImageCacheDirProvider implements DiskLruCacheFactory.CacheDirectoryGetter {
    public final Context context;
    public final String cacheDirName = "img_cache_wt";

    public ImageCacheDirProvider(Context context) {
        this.context = context;
    }

    @Override
    public final File getCacheDirectory() {
        Context context = this.context;
        File dir = context.getCacheDir();
        String dirName = this.cacheDirName;
        if (dir != null && dirName != null) {
            dir = new File(dir, dirName);
        }
        if (dir != null && dir.exists()) {
            return dir;
        }
        // For example, on first use the internal folder is missing, so a writable external cache
        // wins.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.canWrite()) {
            if (dirName != null) {
                return new File(externalCacheDir, dirName);
            }
            return externalCacheDir;
        }
        return dir;
    }
}
