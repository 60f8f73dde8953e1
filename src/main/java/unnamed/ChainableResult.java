/*
 * Result type that hands out a mutable owner that can convert back into a result.
 */
package unnamed;

public interface ChainableResult<V> extends KReflectable<V> {

    public interface ResultOwner<V> {
        ChainableResult<V> toResult();
    }

    public interface MutableResultOwner<V> extends ResultOwner<V>, ValueFunction<V> {
    }

    MutableResultOwner<V> builder();
}
