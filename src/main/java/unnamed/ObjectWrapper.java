/*
 * Wraps any object in a Wrapper, adding nothing beyond the Wrapper constructor.
 */
package unnamed;

final public class ObjectWrapper extends Wrapper {
    public ObjectWrapper(Object object) {
        super(object);
    }
}
