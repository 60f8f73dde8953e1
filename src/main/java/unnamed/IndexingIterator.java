/*
 * Wraps an iterator so that each element comes back paired with its 0-based position as an
 * IndexedValue. Counting happens in next, and removal is refused.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class IndexingIterator<T> implements Iterator, MappedMarker {
    public int index;
    public final Iterator<T> iterator;

    /**
     * The iterator is stored as is. Reading from it elsewhere also advances this wrapper's source
     * without moving its counter.
     */
    public IndexingIterator(Iterator<? extends T> it) {
        Intrinsics.checkNotNullParameter(it, "iterator");
        this.iterator = (Iterator<T>) it;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Object obj;
        // The counter is taken and advanced before any check. After 2147483647 elements it wraps
        // to a negative value, and the next call throws an index overflow.
        int i = this.index;
        this.index = i + 1;
        if (i < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
        }
        // The counter moves even if the underlying next throws, because the increment comes first.
        T next = this.iterator.next();
        obj = new IndexedValue<>(i, next);
        return obj;
    }

    @Override
    public final void remove() {
        // Every removal attempt throws, whatever the wrapped iterator supports.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
