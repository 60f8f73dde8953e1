/*
 * A zero-argument lambda that builds a new ModuleStates.Entry for its module on each getResult
 * call. module must be a ModuleDescriptorImpl, because it is cast back to that type.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class StateFactory extends Lambda implements ResultSupplier {
    public final ModuleDescriptor module;

    public StateFactory(ModuleDescriptorImpl moduleDescriptorImpl) {
        // super(0) sets the Lambda's arity to zero.
        super(0);
        this.module = moduleDescriptorImpl;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return new ModuleStates.Entry((ModuleDescriptorImpl) this.module);
    }
}
