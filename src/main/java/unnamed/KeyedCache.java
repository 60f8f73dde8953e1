/*
 * Process-wide cache from string keys to LayerModel, backed by a BoundedCache created with 20; a
 * null key returns null without consulting the cache.
 */
package unnamed;

public final class KeyedCache {
    public static final KeyedCache INSTANCE = new KeyedCache();
    public final BoundedCache<String, LayerModel> cache = new BoundedCache<>(20);

    public final LayerModel get(String key) {
        if (key == null) {
            return null;
        } else {
            return this.cache.get(key);
        }
    }
}
