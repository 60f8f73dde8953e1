/*
 * Wraps an object array as an Iterable; each iterator() call builds a fresh iterator from the
 * array.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterable implements Iterable<Object>, W60 {
    public final Object[] array;

    public ArrayIterable(Object[] array) {
        this.array = array;
    }

    @Override
    public final Iterator<Object> iterator() {
        return hA.v(this.array);
    }
}
