/*
 * Implements a mutable List of Integer over an int array whose first size slots hold the elements,
 * boxing only at the List interface. Each mutator first calls ensureIsMutable. Structural changes
 * bump modCount, and an append that finds the array full grows it through
 * GrowthMath.scaleAndOffset. Another IntArrayList2 gets fast paths in addAll and equals, while
 * other collections fall back to the base class.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList2 extends MutableListBase implements RandomAccess, PrimitiveList {

    /**
     * Its length is the capacity. Slots at or beyond size are ignored by reads, equals and
     * hashCode.
     */
    public int[] data;
    public int size;

    public IntArrayList2() {
        // Starts empty with room for ten elements.
        this(0, new int[10]);
    }

    /**
     * The given array is kept as is rather than copied, and size must not exceed its length.
     */
    public IntArrayList2(int size, int[] data) {
        this.data = data;
        this.size = size;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();
        Charset charset = CharsetHolder.CHARSET;
        collection.getClass();
        // Only another IntArrayList2 gets the bulk array copy; any other collection is added
        // element by element by the base class.
        if (!(collection instanceof IntArrayList2)) {
            return super.addAll(collection);
        }
        IntArrayList2 intArrayList2 = (IntArrayList2) collection;
        int i = intArrayList2.size;
        // Adding an empty list changes nothing, returns false and leaves modCount alone.
        if (i == 0) {
            return false;
        }
        int i2 = this.size;
        // Guards against the new size overflowing int. For example, with size Integer.MAX_VALUE -
        // 5, adding 10 elements fails because 5 < 10.
        if (Integer.MAX_VALUE - i2 < i) {
            throw new OutOfMemoryError();
        }
        int i3 = i2 + i;
        int[] iArr = this.data;
        // Grows to exactly the needed length, with no spare room.
        if (i3 > iArr.length) {
            this.data = Arrays.copyOf(iArr, i3);
        }
        System.arraycopy(intArrayList2.data, 0, this.data, this.size, intArrayList2.size);
        this.size = i3;
        ++this.modCount;
        return true;
    }

    @Override
    public final boolean add(Object object) {
        addInt(((Integer) object).intValue());
        return true;
    }

    @Override
    public final void add(int i, Object object) {
        int intValue = ((Integer) object).intValue();
        {
            ensureIsMutable();
            if (i >= 0) {
                int i2 = this.size;
                // i may equal size, which appends at the end.
                if (i <= i2) {
                    int[] iArr = this.data;
                    // With spare room the tail shifts right by one in place. Otherwise the prefix
                    // and the shifted tail are copied into a new array around the gap at i.
                    if (i2 < iArr.length) {
                        System.arraycopy(iArr, i, iArr, i + 1, i2 - i);
                    } else {
                        int[] result = new int[GrowthMath.scaleAndOffset(i2, 3, 2, 1)];
                        System.arraycopy(iArr, 0, result, 0, i);
                        System.arraycopy(this.data, i, result, i + 1, this.size - i);
                        this.data = result;
                    }
                    this.data[i] = intValue;
                    this.size++;
                    ++this.modCount;
                    return;
                }
            }
            throw new IndexOutOfBoundsException(BaseModel.describeIndex(i, "Index:", ", Size:").append(this.size).toString());
        }
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.data[i];
    }

    public final void checkIndex(int i) {
        // Valid indexes run from 0 to size - 1. The capacity beyond size never counts.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(BaseModel.describeIndex(i, "Index:", ", Size:").append(this.size).toString());
        }
    }

    @Override
    public final boolean remove(Object object) {
        ensureIsMutable();
        for (int i = 0; i < this.size; ++i) {
            // The argument is compared with each boxed element, so only an equal Integer matches:
            // a Long 5 never removes 5, and null throws. Only the first match is removed.
            if (object.equals(this.data[i])) {
                int[] iArr = this.data;
                System.arraycopy(iArr, i + 1, iArr, i, this.size - i - 1);
                this.size--;
                ++this.modCount;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void removeRange(int i, int j) {
        ensureIsMutable();
        if (j < i) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        int[] iArr = this.data;
        System.arraycopy(iArr, j, iArr, i, this.size - j);
        this.size -= j - i;
        ++this.modCount;
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        checkIndex(i);
        int[] iArr = this.data;
        int j = iArr[i];
        // Removing the last element needs no shift.
        if (i < this.size - 1) {
            System.arraycopy(iArr, i + 1, iArr, i, this.size - i - 1);
        }
        this.size--;
        ++this.modCount;
        return j;
    }

    @Override
    public final CharsetHolder.CopyableList mutableCopyWithCapacity(int i) {
        // The new capacity must hold all current elements. Arrays.copyOf pads with zeros or drops
        // slots beyond the given capacity.
        if (i >= this.size) {
            int[] temp = Arrays.copyOf(this.data, i);
            return new IntArrayList2(this.size, temp);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IntArrayList2)) {
            return super.equals(object);
        }
        IntArrayList2 intArrayList2 = (IntArrayList2) object;
        if (this.size != intArrayList2.size) {
            return false;
        }
        int[] iArr = intArrayList2.data;
        // Compares only the first size slots, so two lists with different capacities can still be
        // equal.
        for (int i = 0; i < this.size; ++i) {
            if (this.data[i] != iArr[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int j = 0; j < this.size; ++j) {
            // Matches the List hashCode formula, since an Integer's hash is its value, so equal
            // lists of other types hash the same. For example, [1, 2] gives 31 * 32 + 2 = 994.
            i = 31 * i + this.data[j];
        }
        return i;
    }

    @Override
    public final Object set(int i, Object object) {
        int intValue = ((Integer) object).intValue();
        {
            ensureIsMutable();
            checkIndex(i);
            int[] iArr = this.data;
            // Returns the old value; replacing a value does not change modCount.
            int n = iArr[i];
            iArr[i] = intValue;
            return n;
        }
    }

    @Override
    public final int size() {
        return this.size;
    }

    public final void addInt(int i) {
        ensureIsMutable();
        int i2 = this.size;
        int[] iArr = this.data;
        // Grows only when the array is exactly full.
        if (i2 == iArr.length) {
            int[] result = new int[GrowthMath.scaleAndOffset(i2, 3, 2, 1)];
            System.arraycopy(iArr, 0, result, 0, i2);
            this.data = result;
        }
        this.data[this.size++] = i;
    }

    static {
        new IntArrayList2(0, new int[0]).isMutable = false;
    }
}
