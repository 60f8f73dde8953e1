/*
 * Provider that builds a new ScheduledService on every get call. It pulls an executor, a header
 * getter, a scheduler, a record DAO and callbacks from its five stored providers, in that order.
 */
package unnamed;

import io.reactivex.Scheduler;

import java.util.concurrent.Executor;

public final class ServiceProviderFactory2 implements Provider {
    public final Provider<Executor> executorProvider;
    public final Provider<HeaderGetter> headerGetterProvider;
    public final Provider<Scheduler> schedulerProvider;
    public final Provider<RecordDao> recordDaoProvider;
    public final Provider<Callbacks> callbacksProvider;

    /**
     * The scheduler provider must be a FixedProvider, while the other four accept any Provider.
     * None of them is checked for null here, so a null one fails only at get.
     */
    public ServiceProviderFactory2(Provider provider, Provider provider2, FixedProvider provider3, Provider provider4, Provider provider5) {
        this.executorProvider = provider;
        this.headerGetterProvider = provider2;
        this.schedulerProvider = provider3;
        this.recordDaoProvider = provider4;
        this.callbacksProvider = provider5;
    }

    @Override
    public final Object get() {
        return new ScheduledService(this.executorProvider.get(), this.headerGetterProvider.get(), this.schedulerProvider.get(), this.recordDaoProvider.get(), this.callbacksProvider.get());
    }
}
