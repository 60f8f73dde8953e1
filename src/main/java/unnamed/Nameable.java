/*
 * Single-method contract for any type that exposes an ItemName through getName.
 */
package unnamed;

public interface Nameable {
    ItemName getName();
}
