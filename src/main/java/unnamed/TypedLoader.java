/*
 * Extends iU with the same P and R type parameters and adds no members.
 */
package unnamed;

public interface TypedLoader<P, R> extends iU<P, R> {}
