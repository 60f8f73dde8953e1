/*
 * Wraps any object by passing it straight to the Wrapper constructor.
 */
package unnamed;

public final class ObjectHolder extends Wrapper {
    public ObjectHolder(Object obj) {
        super(obj);
    }
}
