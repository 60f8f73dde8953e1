/*
 * A generic interface with no members; it carries only its type parameter.
 */
package unnamed;

public interface ResultCallback6<T> {
}
