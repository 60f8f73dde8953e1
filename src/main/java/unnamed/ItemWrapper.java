/*
 * Immutable holder for one WrappedItem reference set at construction.
 */
package unnamed;

public final class ItemWrapper {
    public final WrappedItem wrapped;

    public ItemWrapper(WrappedItem wrapped) {
        this.wrapped = wrapped;
    }
}
