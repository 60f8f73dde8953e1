/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, iteration
 * goes through the subclass's unmodifiableIterator, and array export runs through copyIntoArray
 * unless a subclass exposes a backing array via internalArray. asList and writeReplace both
 * snapshot the elements into an array and wrap it in ImmutableList types. The nested builders grow
 * a plain Object array, and appendAll can bulk-copy from another ImmutableCollection instead of
 * adding one element at a time.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract boolean contains(Object object);

    /**
     * Null means there is no backing array; a subclass returning non-null must also override
     * internalArrayStart and internalArrayEnd, because toArray then calls both and the defaults
     * throw.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    public ImmutableList<E> asList() {
        RegularImmutableList list;
        // Empty collections share RegularImmutableList.EMPTY instead of allocating an array.
        if (isEmpty()) {
            ImmutableList.b ignored = ImmutableList.f;
            list = RegularImmutableList.EMPTY;
        } else {
            Object[] array = toArray(EMPTY_ARRAY);
            ImmutableList.b ignored = ImmutableList.f;
            list = ImmutableList.k(array.length, array);
        }
        return list;
    }

    /**
     * Writes elements from offset onward and returns the next free index, so dst must have room;
     * e.g. offset 2 with three elements fills slots 2 to 4 and returns 5.
     */
    public int copyIntoArray(int offset, Object[] dst) {
        Iterator iterator = unmodifiableIterator();
        while (iterator.hasNext()) {
            dst[offset] = iterator.next();
            offset++;
        }
        return offset;
    }

    @Override
    @Deprecated
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    public abstract UnmodifiableIterator<E> unmodifiableIterator();

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    public Object writeReplace() {
        return new ImmutableList.SerializedForm(toArray(EMPTY_ARRAY));
    }

    @Override
    public final <T> T[] toArray(T[] output) {
        // Forces an early NullPointerException for a null output array.
        output.getClass();
        int size = size();
        if (output.length < size) {
            Object[] newArray = internalArray();
            if (newArray != null) {
                return (T[]) Arrays.copyOfRange(
                        newArray, internalArrayStart(), internalArrayEnd(), output.getClass());
            }
            output = (T[]) Array.newInstance(output.getClass().getComponentType(), size);
        } else if (output.length > size) {
            // When output is longer, the slot right after the last element is set to null; e.g.
            // size 3 into length 5 clears index 3 and leaves index 4 as it was.
            output[size] = null;
        }
        copyIntoArray(0, output);
        return output;
    }

    public static abstract class Builder<E> {
        /**
         * Grows by half plus one, e.g. 4 becomes 7; if that is still below minCapacity it jumps to
         * the next power of two, e.g. min 20 gives highestOneBit(19) << 1 = 32. A negative
         * minCapacity means the size arithmetic overflowed, and a result that overflows is capped
         * at Integer.MAX_VALUE.
         */
        public static int expandCapacity(int oldCapacity, int minCapacity) {
            if (minCapacity < 0) {
                throw new AssertionError("cannot store more than MAX_VALUE elements");
            }
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            }
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
            return newCapacity;
        }

        public abstract Builder<E> add(E e);
    }

    public static abstract class ArrayBasedBuilder<E> extends Builder<E> {
        public Object[] contents;
        public boolean copyOnWrite;
        public int size;

        public ArrayBasedBuilder() {
            Utils.checkNonnegative(4, "initialCapacity");
            this.contents = new Object[4];
            this.size = 0;
        }

        public final void ensureCapacity(int minCapacity) {
            // Grows into a fresh copy, or clones the array when copyOnWrite marks it as shared, so
            // the writes that follow never land in a shared array.
            if (this.contents.length < minCapacity) {
                this.contents = Arrays.copyOf(this.contents, expandCapacity(this.contents.length, minCapacity));
                this.copyOnWrite = false;
            } else if (this.copyOnWrite) {
                this.contents = this.contents.clone();
                this.copyOnWrite = false;
            }
        }

        public final void appendElement(Object element) {
            // Rejects a null element with NullPointerException before size changes.
            element.getClass();
            ensureCapacity(this.size + 1);
            this.contents[this.size++] = element;
        }

        public void addElement(Object element) {
            appendElement(element);
        }

        public final ArrayBasedBuilder appendAll(Iterable<?> elements) {
            if (elements instanceof Collection) {
                Collection<?> c = (Collection<?>) elements;
                // Pre-sizes for the whole collection; only an ImmutableCollection is then copied
                // in bulk, while other collections and plain iterables go through add one element
                // at a time.
                ensureCapacity(this.size + c.size());
                if (c instanceof ImmutableCollection) {
                    this.size = ((ImmutableCollection) c).copyIntoArray(this.size, this.contents);
                    return this;
                }
            }
            for (Object o : elements) {
                add((E) o);
            }
            return this;
        }

        public void addAll(Iterable<?> elements) {
            appendAll(elements);
        }
    }
}
