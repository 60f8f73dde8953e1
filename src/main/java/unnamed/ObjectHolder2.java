/*
 * Wraps a target object by handing it to the BaseWrapper constructor.
 */
package unnamed;

public final class ObjectHolder2 extends BaseWrapper {

   public ObjectHolder2(Object target) {
    	super(target);
	}
}
