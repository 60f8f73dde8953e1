/*
 * Mutable holder for one int, so code can share and update the value through a reference.
 */
package unnamed;

public final class IntRef {
    public int value;
}
