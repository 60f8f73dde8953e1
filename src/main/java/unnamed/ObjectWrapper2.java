/*
 * Wrapper subtype that adds nothing and only passes its object to Wrapper.
 */
package unnamed;

public final class ObjectWrapper2 extends Wrapper {
    public ObjectWrapper2(Object obj) {
        super(obj);
    }
}
