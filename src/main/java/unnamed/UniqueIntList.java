/*
 * LinkedList of Integer whose add refuses values already present and returns false for them.
 * contains, indexOf and lastIndexOf answer false or -1 for non-Integer arguments. remove refuses
 * non-null arguments that are not Integer. Insertion order is kept, so poll yields the oldest
 * value first.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Can be used to maintain an indexed collection of unique Int elements
 */
public final class UniqueIntList extends LinkedList<Integer> {
    @Override
    public final boolean add(Integer e) {
        // A null element throws NullPointerException here when it is unboxed.
        int value = e.intValue();
        if (!contains(value)) {
            return super.add(value);
        } else {
            return false;
        }
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof Integer)) return false;
        return super.contains(o);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof Integer)) return -1;
        return super.indexOf(o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Integer)) return -1;
        return super.lastIndexOf(o);
    }

    @Override
    public final boolean remove(Object o) {
        if (o != null && !(o instanceof Integer)) return false;
        return super.remove(o);
    }
}
