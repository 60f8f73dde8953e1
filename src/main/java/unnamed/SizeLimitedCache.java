/*
 * Bounded map whose capacity is set by maxSize at construction.
 */
package unnamed;

public final class SizeLimitedCache<K, V, T extends V> extends CacheMaps.BoundedMap<K, V, T> {
    public SizeLimitedCache(int maxSize) {
        super(maxSize);
    }
}
