/*
 * Extends Enumerable with skip, which takes an int offset and returns another Enumerable.
 */
package unnamed;

public interface Skippable<T> extends Enumerable<T> {
    Enumerable<T> skip(int offset);
}
