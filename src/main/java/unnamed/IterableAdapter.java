/*
 * Exposes any Iterable as an Enumerable by delegating every iterator call to the wrapped Iterable.
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter implements Enumerable<Object> {

    public final Iterable iterable;

    public IterableAdapter(Iterable iterable) {
        this.iterable = iterable;
    }


    @Override
    public Iterator<Object> iterator() {
        return this.iterable.iterator();
    }
}
