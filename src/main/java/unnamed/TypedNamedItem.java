/*
 * Declares an item exposing a validity flag, a name and a type.
 */
package unnamed;

public interface TypedNamedItem extends ClassProvider2 {
    boolean isValid();

    Name getName();

    Describable getType();
}
