/*
 * Builds immutable hash sets from arrays. chooseTableSize picks a power-of-two table kept at most
 * 70% full, and l removes duplicates by linear probing, packs the unique elements at the front of
 * the caller's array and returns the empty set, a singleton or a RegularImmutableSet. copyOf, the
 * Builder and SerializedForm all end in l, and asList caches its list in f.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet<E> extends ImmutableCollection<E> implements Set<E> {
    public static final int i;
    public transient ImmutableList<E> f;

    /**
     * Example: 5 gives highestOneBit(4) << 1 = 8, and 8 * 0.7 = 5.6 covers 5, so 8; 6 also starts
     * at 8, but 5.6 < 6 doubles it to 16; 0 and 1 are raised to 2 and yield 4.
     */
    public static int chooseTableSize(int setSize) {
        int expected = Math.max(setSize, 2);
        // 751619276 is 0.7 of 2^30 rounded down; beyond it the table is capped at 2^30, and a
        // count of 2^30 or more fails with IllegalArgumentException.
        if (expected < 751619276) {
            int tableSize = Integer.highestOneBit(expected - 1) << 1;
            while (tableSize * 0.7d < expected) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        com.google.common.base.Preconditions.checkArgument(expected < 1073741824, "collection too large");
        return 1073741824;
    }

    /**
     * The passed array is modified in place, with unique elements moved to the front and the tail
     * nulled, so callers must hand over an array they own; a null among the first n elements
     * throws NullPointerException naming its index.
     */
    public static <E> ImmutableSet<E> l(int n, Object... array) {
        if (n == 0) {
            return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
        }
        if (n != 1) {
            int tableSize = chooseTableSize(n);
            Object[] table = new Object[tableSize];
            int mask = tableSize - 1;
            int hashCode = 0;
            int uniques = 0;
            for (int i = 0; i < n; i++) {
                Object element = array[i];
                if (element == null) {
                    throw new NullPointerException(Observables.formatMessage(20, i, "at index "));
                }
                int hash = element.hashCode();
                int mix = ArrayUtils2.spread(hash);
                // Linear probing: duplicates are skipped, unique elements are compacted to the front of the array.
                while (true) {
                    int idx = mix & mask;
                    Object existing = table[idx];
                    if (existing == null) {
                        array[uniques] = element;
                        table[idx] = element;
                        // hashCode sums the hashes of unique elements only, so [a, b, a] gives
                        // hash(a) + hash(b) with uniques 2.
                        hashCode += hash;
                        uniques++;
                        break;
                    } else if (existing.equals(element)) {
                        break;
                    } else {
                        mix++;
                    }
                }
            }
            Arrays.fill(array, uniques, n, (Object) null);
            if (uniques == 1) {
                E single = (E) array[0];
                Objects.requireNonNull(single);
                return new SingletonImmutableSet(single);
            }
            else if (chooseTableSize(uniques) < tableSize / 2) {
                // When duplicates leave the table over twice the size needed, the set is rebuilt
                // smaller: 12 inputs get a 32-slot table, but 3 uniques need only 8, and 8 < 16
                // triggers the rebuild.
                return l(uniques, array);
            } else {
                int b = array.length;
                // The array is trimmed only when the uniques fill less than three quarters of it:
                // length 8 gives 4 + 2 = 6, so 5 uniques are copied out, while 6 keep the array
                // with its null tail.
                Object[] elements = (uniques < (b >> 1) + (b >> 2) ? Arrays.copyOf(array, uniques) : array);
                return new RegularImmutableSet(elements, hashCode, table, mask, uniques);
            }
        }
        E single = (E) array[0];
        Objects.requireNonNull(single);
        return new SingletonImmutableSet((Object) single);
    }

    public static <E> ImmutableSet<E> copyOf(Collection<? extends E> collection) {
        // Sorted immutable sets and partial views are copied, and any other immutable set is
        // returned as is; toArray yields a new array, so l may rearrange it.
        if ((collection instanceof ImmutableSet) && !(collection instanceof SortedSet)) {
            ImmutableSet<E> set = (ImmutableSet<E>) ((ImmutableSet<?>) collection);
            if (!set.isPartialView()) {
                return set;
            }
        }
        Object[] array = collection.toArray();
        return l(array.length, array);
    }

    @Override
    public ImmutableList<E> asList() {
        // The list is built on first call and cached in the transient f, so it is built again
        // after deserialization.
        ImmutableList<E> list = this.f;
        if (list == null) {
            list = createAsList();
            this.f = list;
        }
        return list;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Two RegularImmutableSets with different hash codes are rejected without comparing
        // elements; every other case goes to the full set comparison.
        if ((object instanceof ImmutableSet) && (this instanceof RegularImmutableSet)) {
            ImmutableSet<?> other = (ImmutableSet<?>) object;
            if ((other instanceof RegularImmutableSet) && hashCode() != object.hashCode()) {
                return false;
            }
        }
        return SetsHelper.equalsImpl(this, object);
    }

    @Override
    public int hashCode() {
        return SetsHelper.hashCodeImpl(this);
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    public ImmutableList<E> createAsList() {
        Object[] elements = toArray(EMPTY_ARRAY);
        ImmutableList.b builder = ImmutableList.f;
        return ImmutableList.k(elements.length, elements);
    }

    @Override
    public Object writeReplace() {
        // Serialized as a plain element array and rebuilt through SerializedForm.readResolve.
        return new SerializedForm(toArray(EMPTY_ARRAY));
    }

    public static final class Builder<E> extends ImmutableCollection.ArrayBasedBuilder<E> {
        @Override
        public final ImmutableCollection.Builder add(Object element) {
            h(element);
            return this;
        }

        public final void h(Object element) {
            // A null element throws NullPointerException here, before anything is appended.
            Objects.requireNonNull(element);
            appendElement(element);
        }

        public final ImmutableSet<E> build() {
            int i = this.size;
            // Empty and one-element builders return without calling l, so their contents are left
            // untouched.
            if (i == 0) {
                return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
            }
            if (i == 1) {
                E single = (E) this.contents[0];
                Objects.requireNonNull(single);
                return new SingletonImmutableSet((Object) single);
            }
            // l may compact contents in place, so size is reset to the unique count. copyOnWrite
            // makes later adds copy the array instead of writing into it.
            ImmutableSet<E> result = ImmutableSet.l(i, this.contents);
            this.size = result.size();
            this.copyOnWrite = true;
            return result;
        }
    }

    public static final class SerializedForm implements Serializable {
        private static final long serialVersionUID = 0;
        public final Object[] elements;

        public SerializedForm(Object[] elements) {
            this.elements = elements;
        }

        public Object readResolve() {
            Object[] objArr = this.elements;
            int length = objArr.length;
            // Zero elements give the shared empty set, one gives a singleton, and more are rebuilt
            // by l from a clone so the stored array is not rearranged.
            return length != 0 ? length != 1 ? ImmutableSet.l(objArr.length, (Object[]) objArr.clone()) : new SingletonImmutableSet(objArr[0]) : RegularImmutableSet.EMPTY;
        }
    }

    static {
        i = 0;
    }
}
