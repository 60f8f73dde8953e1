/*
 * Base pool that keeps up to 20 recycled items in a deque and drops items offered beyond that
 * limit.
 */
package unnamed;

import java.util.ArrayDeque;

public abstract class ObjectPool<T extends Poolable> {
    private static final int POOL_LIMIT = 20;
    public final ArrayDeque<T> items;

    public ObjectPool() {
        // reading the field loads CharTable
        char[] chars = CharTable.CHARS;
        items = new ArrayDeque<>(POOL_LIMIT);
    }

    public final void recycle(T item) {
        if (items.size() < POOL_LIMIT) {
            // ArrayDeque rejects null, so recycling null throws NullPointerException.
            items.offer(item);
        }
    }
}
