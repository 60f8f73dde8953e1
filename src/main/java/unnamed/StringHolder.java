/*
 * Fixes ValueHolder3's type parameter to String and adds no members of its own.
 */
package unnamed;

public class StringHolder extends ValueHolder3<String> {
}
