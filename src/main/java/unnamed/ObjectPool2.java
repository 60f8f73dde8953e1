/*
 * Pool contract: acquire hands out an object, and release takes one back and reports the outcome
 * as a boolean.
 */
package unnamed;

public interface ObjectPool2<T> {
	T acquire();

	boolean release(T object);
}
