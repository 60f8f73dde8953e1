/*
 * Describes a chainable result that is also a two-argument function; builder() returns the mutable
 * form of the same shape.
 */
package unnamed;

public interface ReactiveChain<D, E, V> extends ChainableResult<V>, Function2<D, E, V> {

    interface Builder<D, E, V> extends ChainableResult.MutableResultOwner<V>, Function2<D, E, V> {
    }

    Builder<D, E, V> builder();
}
