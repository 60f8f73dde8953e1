/*
 * A thin subclass of ValueWrapper that hands its single value straight to the superclass.
 */
package unnamed;

public final class ObjectWrapper6 extends ValueWrapper {
    public ObjectWrapper6(Object z) {
        super(z);
    }
}
