/*
 * Holds one mutable int count, with no synchronization.
 */
package unnamed;

public final class Counter {
    public int count;
}
