/*
 * Acts as a one-argument predicate that returns Boolean true only for a ContactItem whose
 * ClassMapper.map result contains MessageTypeFilter.TARGET. Every other argument yields false. The
 * shared INSTANCE is built with arity 1.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ContactMessageFilter extends Lambda implements OneArgFunction {
    public static final ContactMessageFilter INSTANCE = new ContactMessageFilter(1);

    public ContactMessageFilter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z;
        CallableDescriptor callableDescriptor = (CallableDescriptor) obj;
        Checks.notNull(callableDescriptor, "it");
        // Arguments that are not a ContactItem go straight to false and never touch CallableKinds
        // or ClassMapper.
        if (callableDescriptor instanceof ContactItem) {
            // Reading the static field makes sure CallableKinds is initialized first.
            int kind = CallableKinds.defaultKind;
            if (CollectionUtils.contains(ClassMapper.map(callableDescriptor), MessageTypeFilter.TARGET)) {
                z = true;
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
