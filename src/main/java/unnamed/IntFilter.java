/*
 * Declares a single-method test that accepts or rejects an int item.
 */
package unnamed;

public interface IntFilter {
    boolean matches(int item);
}
