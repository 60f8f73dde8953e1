/*
 * A one-argument function object named "iterator" on CK0. a() casts its argument to CK0 and
 * returns that sequence's iterator. ITERATOR is the shared instance built once in the static
 * block.
 */
package unnamed;

public final class IteratorFunction extends SU implements iU {
    public static final IteratorFunction ITERATOR;

    public IteratorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a(Object object) {
        // Any argument that is not a CK0 fails here with a ClassCastException.
        CK0 sequence = (CK0)object;
        return sequence.iterator();
    }

    static {
        ITERATOR = new IteratorFunction(1, CK0.class, "iterator", "iterator()Ljava/util/Iterator;", 0);
    }
}
