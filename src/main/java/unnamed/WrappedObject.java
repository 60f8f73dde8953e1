/*
 * Final ValueWrapper subclass that passes any object straight to its parent's constructor.
 */
package unnamed;

public final class WrappedObject extends ValueWrapper {

	public WrappedObject(Object obj) {
		super(obj);
	}

}
