/*
 * Adds eleven parameter type variables and a result type to Function2<R>, with no methods of its
 * own.
 */
package unnamed;

public interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends Function2<R> {
}
