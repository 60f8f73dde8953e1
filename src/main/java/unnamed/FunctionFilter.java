/*
 * Filters function descriptors by name against MessageTypeFilter.names and, for a match,
 * substitutes the descriptor through DescriptorMapper.INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionFilter extends MessageTypeFilter {
    public static final int DEFAULT_INDEX = 0;

    public static final ContactItem getFunctionIfMatching(ContactItem functionDescriptor) {
        Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
        Name name = functionDescriptor.getName();
        Intrinsics.checkNotNullExpressionValue(name, "functionDescriptor.name");
        // A name missing from the shared set yields null rather than the original descriptor, so
        // callers must handle null.
        if (!containsName(name)) {
            return null;
        }
        // The substituted result is cast back to ContactItem, so DescriptorUtils.substitute must
        // return that type for this input.
        return (ContactItem) DescriptorUtils.substitute(functionDescriptor, DescriptorMapper.INSTANCE);
    }

    public static boolean containsName(Name name) {
        Intrinsics.checkNotNullParameter(name, "<this>");
        return MessageTypeFilter.names.contains(name);
    }
}
