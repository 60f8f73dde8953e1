/*
 * Generic marker interface that declares no methods and only carries a type parameter.
 */
package unnamed;

public interface TypedMarker<T> {
}
