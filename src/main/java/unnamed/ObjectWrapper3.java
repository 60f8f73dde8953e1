/*
 * Adds nothing to ValueHolder; its constructor passes instance straight to super.
 */
package unnamed;

public final class ObjectWrapper3 extends ValueHolder {

	public ObjectWrapper3(Object instance) {
		super(instance);
	}
}
