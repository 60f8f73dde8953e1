/*
 * ValueWrapper subclass that only passes its value to the parent constructor.
 */
package unnamed;

public final class ObjectWrapper5 extends ValueWrapper {
   public ObjectWrapper5(Object value) {
      super(value);
   }
}
