/*
 * Array-backed list: only the first count slots of elements hold items, and the rest is spare
 * capacity. Each mutator first calls ensureIsMutable and then increments modCount. EMPTY is one
 * shared instance whose isMutable flag is cleared when the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class MutableArrayList<E> extends MutabilityAwareList<E> implements RandomAccess {

    public static final MutableArrayList<Object> EMPTY = new MutableArrayList<>(new Object[0], 0);
    public E[] elements;
    public int count;

    static {
        EMPTY.isMutable = false;
    }

    public MutableArrayList(E[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final boolean add(E obj) {
        ensureIsMutable();
        int i = this.count;
        E[] objArr = this.elements;
        if (i == objArr.length) {
            // Capacity grows to 1.5 times plus 1: 0 becomes 1, 4 becomes 7, and 10 becomes 16.
            this.elements = Arrays.copyOf(objArr, ((i * 3) / 2) + 1);
        }
        this.elements[this.count++] = obj;
        this.modCount++;
        return true;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.count) {
            StringBuilder message = BaseModel.indexMessage(i, "Index:", ", Size:");
            message.append(this.count);
            throw new IndexOutOfBoundsException(message.toString());
        }
    }

    @Override
    public final E get(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override
    public final ListSupport.CopyableList mutableCopyWithCapacity(int i) {
        // The new capacity must be at least count, or IllegalArgumentException is thrown; extra
        // slots are null.
        if (i >= this.count) {
            return new MutableArrayList<>(Arrays.copyOf(this.elements, i), this.count);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final E remove(int i) {
        ensureIsMutable();
        checkIndex(i);
        E[] objArr = this.elements;
        E obj = objArr[i];
        int i2 = this.count;
        // The tail is shifted left by one; removing the last item needs no copy. With count 5,
        // removing index 1 moves 3 items.
        if (i < i2 - 1) {
            System.arraycopy(objArr, i + 1, objArr, i, (i2 - i) - 1);
        }
        this.count--;
        this.modCount++;
        return obj;
    }

    @Override
    public final E set(int i, E obj) {
        ensureIsMutable();
        checkIndex(i);
        E[] objArr = this.elements;
        E obj2 = objArr[i];
        objArr[i] = obj;
        this.modCount++;
        return obj2;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final void add(int i, E obj) {
        ensureIsMutable();
        int size = this.count;
        // i equal to size is allowed and appends at the end.
        if (i < 0 || i > size) {
            StringBuilder message = BaseModel.indexMessage(i, "Index:", ", Size:");
            message.append(this.count);
            throw new IndexOutOfBoundsException(message.toString());
        }
        E[] objArr = this.elements;
        // With spare room, the tail shifts right in place. When full, a 1.5x+1 array is filled
        // around a gap at i: size 4, insert at 1 gives length 7, with items 1 to 3 moved to 2 to
        // 4.
        if (size < objArr.length) {
            System.arraycopy(objArr, i, objArr, i + 1, size - i);
        } else {
            Object[] objArr2 = new Object[size * 3 / 2 + 1];
            System.arraycopy(objArr, 0, objArr2, 0, i);
            System.arraycopy(this.elements, i, objArr2, i + 1, this.count - i);
            this.elements = (E[]) objArr2;
        }
        this.elements[i] = obj;
        this.count++;
        this.modCount++;
    }
}
