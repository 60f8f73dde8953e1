/*
 * Builds a new TransportSingleton on every get call by pulling one value from each of five
 * providers. Two of the providers are fixed singleton instances chosen in the constructor, and the
 * other three are passed in.
 */
package unnamed;

public final class CompositeFactory implements Provider {
    public final Provider<ApiConfig> firstApiConfigProvider;
    public final Provider<ApiConfig> secondApiConfigProvider;
    public final Provider<ConnectionState> connectionStateProvider;
    public final Provider<StorageManager2> storageManagerProvider;
    public final Provider<RuntimeConfig> runtimeConfigProvider;

    public CompositeFactory(ServiceProviderFactory2 connectionStateProvider, ServiceProviderFactory storageManagerProvider, BindingOrProvider runtimeConfigProvider) {
        DefaultApiConfigProvider firstFactory = DefaultApiConfigProvider.InstanceHolder.instance;
        SecondaryApiConfigProvider secondFactory = SecondaryApiConfigProvider.InstanceHolder.instance;
        this.firstApiConfigProvider = firstFactory;
        this.secondApiConfigProvider = secondFactory;
        this.connectionStateProvider = connectionStateProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.runtimeConfigProvider = runtimeConfigProvider;
    }

    @Override
    public final Object get() {
        // The arguments follow the field order, and get is called on each provider every time, so
        // whether those values are shared depends on the providers.
        return new TransportSingleton(this.firstApiConfigProvider.get(), this.secondApiConfigProvider.get(), this.connectionStateProvider.get(), this.storageManagerProvider.get(), this.runtimeConfigProvider.get());
    }
}
