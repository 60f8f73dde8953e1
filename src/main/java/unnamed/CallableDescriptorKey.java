/*
 * Stateless singleton key that identifies the CallableDescriptor capability.
 */
package unnamed;

public final class CallableDescriptorKey
        implements ClassInfo.CapabilityKey<CallableDescriptor> {

    public static final CallableDescriptorKey INSTANCE =
            new CallableDescriptorKey();
}
