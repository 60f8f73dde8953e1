/*
 * A BoundedCache whose release hook casts the released key to a PoolEntry and offers it to an
 * ArrayDeque while holding that deque's lock.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ObjectPool3 extends BoundedCache {
    public ObjectPool3(long maxSize) {
        super(maxSize);
    }

    @Override
    public final void releaseObject(Object key, Object value) {
        PooledEntryCache.PoolEntry entry = (PooledEntryCache.PoolEntry) key;
        ArrayDeque arrayDeque = ((PooledEntryCache.PoolEntry) null).pool;
        synchronized (arrayDeque) {
            arrayDeque.offer(entry);
        }
    }
}
