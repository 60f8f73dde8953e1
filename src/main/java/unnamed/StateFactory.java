package unnamed;

public final class StateFactory extends LambdaBase implements ResultSupplier {
    public final ModuleDescriptor module;

    public StateFactory(ModuleDescriptorImpl moduleDescriptorImpl) {
        super(0);
        this.module = moduleDescriptorImpl;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return new ModuleStates.Entry((ModuleDescriptorImpl) this.module);
    }
}
