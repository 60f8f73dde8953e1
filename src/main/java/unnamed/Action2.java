/*
 * Declares the Action2 interface, which has no members of its own.
 */
package unnamed;

@FunctionalInterface
public interface Action2 {
}
