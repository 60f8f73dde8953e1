/*
 * Lazy initializer for Property2Impl's getter: each getResult call builds a new Getter, so caching
 * is left to the lazy.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class Property2ImplGetterSupplier extends Lambda implements ResultSupplier {
    public final Property2Impl property;

    public Property2ImplGetterSupplier(Property2Impl property) {
        super(0);
        this.property = property;
    }

    @Override
    public final Object getResult() {
        return new Property2Impl.Getter<>(this.property);
    }
}
