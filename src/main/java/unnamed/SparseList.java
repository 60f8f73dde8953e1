/*
 * A store addressed by int index over a growable array. size counts the non-null slots that have
 * been filled, not the highest index used.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Iterator;

public final class SparseList<T> extends IndexedStorage<T> {
    public Object[] items = new Object[1];
    public int size;

    @Override
    public final int count() {
        return this.size;
    }

    @Override
    public final T get(final int n) {
        return (T) ArrayUtils.getOrNull(n, this.items);
    }

    @Override
    public final Iterator<T> iterator() {
        return new ArrayMapIterator<T>() {
            public int index = -1;
        };
    }

    @Override
    public final void set(final int n, final IndexedValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        final Object[] items = this.items;
        // The array grows by doubling until it is longer than n. Starting from length 1, set(5, v)
        // grows it to 2, 4, then 8. A negative n skips growth and throws
        // ArrayIndexOutOfBoundsException on the access below.
        if (items.length <= n) {
            int length = items.length;
            do {
                length *= 2;
            } while (length <= n);
            final Object[] copy = Arrays.copyOf(this.items, length);
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
            this.items = copy;
        }
        // size rises only when an empty slot is filled, so overwriting an index does not count it
        // twice. Since value must be non-null, size never falls.
        if (this.items[n] == null) {
            ++this.size;
        }
        this.items[n] = value;
    }
}
