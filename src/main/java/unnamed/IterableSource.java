/*
 * A zero-argument lambda whose getResult returns a new iterator over the held iterable on each
 * call.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class IterableSource extends Lambda implements ResultSupplier {
    public final Iterable<Object> iterable;

    public IterableSource(Iterable<Object> iterable) {
        super(0);
        this.iterable = iterable;
    }

    @Override
    public final Object getResult() {
        return this.iterable.iterator();
    }
}
