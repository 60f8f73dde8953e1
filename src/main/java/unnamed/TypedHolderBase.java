/*
 * Abstract generic subclass of BaseHolder whose constructor only forwards the value to super.
 */
package unnamed;

public abstract class TypedHolderBase<T> extends BaseHolder<T> {
    public TypedHolderBase(T t) {
        super(t);
    }
}
