/*
 * Zero-argument lambda that returns the descriptor's value parameter at the stored index when
 * getResult is called.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ValueParameterLazy extends Lambda implements ResultSupplier {
    public final CallableDescriptor descriptor;
    public final int index;

    public ValueParameterLazy(CallableDescriptor descriptor, int i) {
        super(0);
        this.descriptor = descriptor;
        this.index = i;
    }

    @Override
    public final Object getResult() {
        // The index is used only here, so an out-of-range value fails when getResult runs, not at
        // construction; a null element fails the not-null check.
        Object obj = this.descriptor.getValueParameters().get(this.index);
        Intrinsics.checkNotNullExpressionValue(obj, "descriptor.valueParameters[i]");
        return (ValueParameterDescriptor) obj;
    }
}
