/*
 * Holds a value through the ValueWrapper constructor and adds no behaviour of its own.
 */
package unnamed;

public final class SuspendWrapper extends ValueWrapper {
    public SuspendWrapper(Object value) {
        super(value);
    }
}
