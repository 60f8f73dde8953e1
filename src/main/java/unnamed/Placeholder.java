/*
 * Abstract type with one shared anonymous instance, EMPTY, and an empty nested Marker interface.
 */
package unnamed;

public abstract class Placeholder {

  public interface Marker {}

  public static final Placeholder EMPTY =
      new Placeholder() {};
}
