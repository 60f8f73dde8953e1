/*
 * Singleton Function1 that maps a CallableDescriptor to the result of CollectionUtils.intersect on
 * its ClassMapper.getClassOf value and MessageTypeFilter.fallback.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * The arity 1 passed to Lambda matches the single argument that invoke takes.
 */
public final class DescriptorMapper extends Lambda implements Function1 {
    public static final DescriptorMapper INSTANCE = new DescriptorMapper(1);

    @Override
    public final Object invoke(Object obj) {
        // The cast fails with ClassCastException for any other argument type before the null check
        // runs.
        CallableDescriptor it = (CallableDescriptor) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        int i = FunctionFilter.DEFAULT_INDEX;
        return CollectionUtils.intersect(ClassMapper.getClassOf(it), MessageTypeFilter.fallback);
    }

    public DescriptorMapper(int i) {
        super(i);
    }
}
