/*
 * Describable type that also exposes its Descriptor2 through getDescriptor.
 */
package unnamed;

public interface DescriptorOwner extends Describable {
    Descriptor2 getDescriptor();
}
