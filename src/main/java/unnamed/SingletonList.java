/*
 * Read-only sparse array holding exactly one element at one fixed index. get returns that element
 * only for the matching index and null for every other one. set always throws, and iteration
 * yields the element once.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingletonList<T> extends SparseArrayBase<T> {

    public final T element;

    public final int index;

    public SingletonList(int index, SlotValue value) {
        // Unchecked cast: a value that is not a T fails only later, where a caller uses it as a T.
        this.element = (T) value;
        this.index = index;
    }

    @Override
    public final int count() {
        return 1;
    }

    @Override
    public final void set(int index, SlotValue element) {
        throw new IllegalStateException();
    }

    @Override
    public final T get(int index) {
        // For example, a list built with index 3 returns its element for get(3), and null for
        // get(0) or get(4).
        if (index == this.index) {
            return this.element;
        }
        return null;
    }

    @Override
    public final Iterator<T> iterator() {

        // A one-shot iterator: the first next() returns the element, and any later call throws
        // NoSuchElementException.
        final class SingletonIterator implements Iterator<T>, ReadOnlyMarker {
            public boolean hasMore = true;

            @Override
            public final boolean hasNext() {
                return this.hasMore;
            }

            @Override
            public final T next() {
                if (!this.hasMore) {
                    throw new NoSuchElementException();
                }
                this.hasMore = false;
                return SingletonList.this.element;
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new SingletonIterator();
    }
}
