/*
 * Maps int keys to values using two parallel arrays kept sorted by key and searched by binary
 * search. Slots holding the DELETED sentinel count as empty. gc squeezes them out, and keyAt,
 * valueAt and size() run gc first whenever gcNeeded is set. put appends directly when the key is
 * larger than every stored key; otherwise it calls insert. insert overwrites an existing key,
 * reuses a DELETED slot, or shifts entries right to open a gap, growing both arrays when full.
 */
package unnamed;

public final class IntKeyedSparseArray<E> implements Cloneable {
    /**
     * The sentinel is compared by identity; a slot holding it is treated as absent by getOrDefault
     * and dropped by gc.
     */
    public static final Object DELETED = new Object();
    public boolean gcNeeded = false;
    public int[] keys;
    /**
     * Counts used slots, including those holding DELETED, until gc runs.
     */
    public int size;
    public Object[] values;

    /**
     * The starting request is 40, rounded up to the first (1 << n) - 12 for n from 4 to 31: n = 6
     * gives 52, so both arrays start with 52 / 4 = 13 slots.
     */
    public IntKeyedSparseArray() {
        int i = 4;
        while (true) {
            if (i >= 32) {
                i = 40;
                break;
            }
            int i2 = (1 << i) - 12;
            if (40 <= i2) {
                i = i2;
                break;
            }
            i++;
        }
        int i3 = i / 4;
        this.keys = new int[i3];
        this.values = new Object[i3];
    }

    /**
     * Moves live entries toward the front in their original order and nulls each vacated value
     * slot. Example: values [a, DELETED, c] with size 3 become [a, c, null] with size 2.
     */
    public final void gc() {
        int i = this.size;
        int[] iArr = this.keys;
        Object[] objArr = this.values;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != DELETED) {
                if (i3 != i2) {
                    iArr[i2] = iArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.gcNeeded = false;
        this.size = i2;
    }

    public final void insert(int i, E e) {
        // A non-negative search result is the key's index; a negative one is the bitwise
        // complement of the insertion point, recovered with ^ -1.
        int iBinarySearch = EnumEntriesFactory.binarySearch(this.size, i, this.keys);
        if (iBinarySearch >= 0) {
            this.values[iBinarySearch] = e;
            return;
        }
        int i2 = iBinarySearch ^ (-1);
        int i3 = this.size;
        if (i2 < i3) {
            Object[] objArr = this.values;
            // If the insertion point lands on a DELETED slot, the key takes that slot without
            // shifting. Order is kept because the new key is below the stale key it replaces,
            // which was already below its right neighbour.
            if (objArr[i2] == DELETED) {
                this.keys[i2] = i;
                objArr[i2] = e;
                return;
            }
        }
        // Compaction runs only when the arrays are full. The search is then repeated because gc
        // moves entries and invalidates the earlier insertion point.
        if (this.gcNeeded && i3 >= this.keys.length) {
            gc();
            i2 = EnumEntriesFactory.binarySearch(this.size, i, this.keys) ^ (-1);
        }
        int i4 = this.size;
        if (i4 >= this.keys.length) {
            // Growth rounds (size + 1) * 4 up the same way as the constructor. Example: size 13
            // gives 56, and the first (1 << n) - 12 at least 56 is 116 at n = 7, so the new arrays
            // have 29 slots. If no n fits, 56 stays unrounded.
            int i5 = (i4 + 1) * 4;
            int i6 = 4;
            while (true) {
                if (i6 >= 32) {
                    break;
                }
                int i7 = (1 << i6) - 12;
                if (i5 <= i7) {
                    i5 = i7;
                    break;
                }
                i6++;
            }
            int i8 = i5 / 4;
            int[] iArr = new int[i8];
            Object[] objArr2 = new Object[i8];
            int[] iArr2 = this.keys;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            Object[] objArr3 = this.values;
            System.arraycopy(objArr3, 0, objArr2, 0, objArr3.length);
            this.keys = iArr;
            this.values = objArr2;
        }
        int i9 = this.size;
        // This is the count of entries at or after the insertion point, each moved one slot right.
        // Example: inserting 7 into keys [2, 5, 9] gives insertion point 2, moves one entry, and
        // yields [2, 5, 7, 9].
        int i10 = i9 - i2;
        if (i10 != 0) {
            int[] iArr3 = this.keys;
            int i11 = i2 + 1;
            System.arraycopy(iArr3, i2, iArr3, i11, i10);
            Object[] objArr4 = this.values;
            System.arraycopy(objArr4, i2, objArr4, i11, this.size - i2);
        }
        this.keys[i2] = i;
        this.values[i2] = e;
        this.size = i9 + 1;
    }

    /**
     * Both arrays are copied, so the clone's keys and slots change independently of this one. The
     * value objects themselves stay shared between the two.
     */
    @Override
    public final IntKeyedSparseArray<E> clone() {
        try {
            IntKeyedSparseArray<E> intKeyedSparseArray = (IntKeyedSparseArray<E>) super.clone();
            intKeyedSparseArray.keys = (int[]) this.keys.clone();
            intKeyedSparseArray.values = (Object[]) this.values.clone();
            return intKeyedSparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Note the argument order: the default value comes first and the key second. Lookup works
     * without gc because DELETED slots are filtered by the sentinel check.
     */
    public final Object getOrDefault(Integer num, int i) {
        int iBinarySearch = EnumEntriesFactory.binarySearch(this.size, i, this.keys);
        if (iBinarySearch >= 0) {
            Object obj = this.values[iBinarySearch];
            if (obj != DELETED) {
                return obj;
            }
        }
        return num;
    }

    /**
     * gc runs first so that index i counts only live entries; i must be below size().
     */
    public final int keyAt(int i) {
        if (this.gcNeeded) {
            gc();
        }
        return this.keys[i];
    }

    /**
     * An empty array, or a key above the current last key, is appended without searching. Equal or
     * smaller keys, including duplicates, go through insert.
     */
    public final void put(int i, E e) {
        int i2 = this.size;
        if (i2 == 0 || i > this.keys[i2 - 1]) {
            if (this.gcNeeded && this.size >= this.keys.length) {
                gc();
            }
            int i3 = this.size;
            if (i3 >= this.keys.length) {
                int i4 = (i3 + 1) * 4;
                int i5 = 4;
                while (true) {
                    if (i5 >= 32) {
                        break;
                    }
                    int i6 = (1 << i5) - 12;
                    if (i4 <= i6) {
                        i4 = i6;
                        break;
                    }
                    i5++;
                }
                int i7 = i4 / 4;
                int[] iArr = new int[i7];
                Object[] objArr = new Object[i7];
                int[] iArr2 = this.keys;
                System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
                Object[] objArr2 = this.values;
                System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
                this.keys = iArr;
                this.values = objArr;
            }
            // i3 is read after any gc, so the append lands right after the last live entry.
            this.keys[i3] = i;
            this.values[i3] = e;
            this.size = i3 + 1;
            return;
        }
        insert(i, e);
    }

    public final int size() {
        if (this.gcNeeded) {
            gc();
        }
        return this.size;
    }

    @Override
    public final String toString() {
        // size() compacts first, so the loop and this.size cover only live entries; a map with 1→a
        // and 3→b prints as {1=a, 3=b}.
        if (size() <= 0) {
            return "{}";
        }
        // The capacity is only an initial estimate; StringBuilder grows past it if the entries
        // print longer.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            E eValueAt = valueAt(i);
            // A value that is this array itself prints as "(this Map)" instead of recursing into
            // toString without end.
            if (eValueAt != this) {
                sb.append(eValueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public final E valueAt(int i) {
        if (this.gcNeeded) {
            gc();
        }
        return (E) this.values[i];
    }
}
