/*
 * A concrete PropertyBase subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultPropertyReference extends PropertyBase {
}
