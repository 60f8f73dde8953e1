/*
 * Lazy initializer that returns computeDelegate of the wrapped Property2Impl each time it is
 * asked, without caching.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class Property2ImplMemberSupplier extends Lambda implements ResultSupplier {
    public final Property2Impl PInvoke;

    public Property2ImplMemberSupplier(Property2Impl property2Impl) {
        super(0);
        this.PInvoke = property2Impl;
    }

    @Override
    public final Object getResult() {
        return this.PInvoke.computeDelegate();
    }
}
