/*
 * Single-method interface that maps a value of type E to an Object result.
 */
package unnamed;

public interface Transformer<E> {
    Object transform(E value);
}
