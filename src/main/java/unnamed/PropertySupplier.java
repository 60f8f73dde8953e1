/*
 * Returns the holder's dependency field on each get, read at call time rather than at
 * construction.
 */
package unnamed;

public final class PropertySupplier implements Supplier2 {
    public final /* synthetic */ DependencyHolder owner;

    public PropertySupplier(DependencyHolder dependencyHolder) {
        this.owner = dependencyHolder;
    }

    @Override // unnamed.Supplier2
    public final Object get() {
        return this.owner.dependency;
    }
}
