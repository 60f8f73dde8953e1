/*
 * Caches the map's hash code, and every overridden mutation resets the cache to 0 so the next
 * hashCode call recomputes it.
 */
package unnamed;

public final class HashCachedMap<K, V> extends SharedElementMap<K, V> {
    public int hashCache;

    @Override
    public final void clear() {
        this.hashCache = 0;
        super.clear();
    }

    @Override
    public final int hashCode() {
        // 0 means not yet computed, so a map whose real hash is 0 is recomputed on every call.
        if (this.hashCache == 0) {
            this.hashCache = super.hashCode();
        }
        return this.hashCache;
    }

    @Override
    public final V put(K k, V v) {
        this.hashCache = 0;
        return super.put(k, v);
    }

    @Override
    public final void putAll(BaseArrayMap<? extends K, ? extends V> map) {
        this.hashCache = 0;
        super.putAll(map);
    }

    @Override
    public final V removeAt(int i) {
        this.hashCache = 0;
        return super.removeAt(i);
    }

    @Override
    public final V setAt(int i, V v) {
        this.hashCache = 0;
        return super.setAt(i, v);
    }
}
