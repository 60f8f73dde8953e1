/*
 * Concrete ValueHolder with no added behavior; it only passes the value to the superclass
 * constructor.
 */
package unnamed;

public final class SingleValueWrapper extends ValueHolder {
    public SingleValueWrapper(Object value) {
        super(value);
    }
}
