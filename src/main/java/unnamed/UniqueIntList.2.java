package unnamed;

import java.util.LinkedList;

/**
 * A LinkedList of Integers that ignores duplicates: add returns false when the value is already
 * present. Lookups with non-Integer values return false or -1.
 */
public final class UniqueIntList extends LinkedList {
    public final boolean add(Object value) {
        // Any Number is accepted and truncated to int, e.g. 3.7 is stored as 3.
        int t = ((Number) value).intValue();
        return contains(t) ? false : super.add(t);
    }

    public final boolean contains(Object value) {
        return value instanceof Integer ? super.contains((Integer)value) : false;
    }

    public final int indexOf(Object value) {
        return value instanceof Integer ? super.indexOf((Integer)value) : -1;
    }

    public final int lastIndexOf(Object value) {
        return value instanceof Integer ? super.lastIndexOf((Integer)value) : -1;
    }

    public final boolean remove(Object value) {
        return (value == null || value instanceof Integer) ? super.remove((Integer)value) : false;
    }
}
