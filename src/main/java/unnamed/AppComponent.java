/*
 * Holds the app-wide object graph in public provider fields, filled in by Builder.build from an
 * Android Context. The builder makes a NetworkModule from the context and passes it, the executor
 * provider, the value-interpolator provider and one event-store provider into the scheduler,
 * uploader and work-initializer factories. Those factories feed the FeatureManager behind
 * useCaseProvider. Later steps read earlier results back from the component's own fields, so the
 * assignments must stay in this order.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppComponent extends DelegatingCloseable {
    public Provider<Executor> executorProvider;
    public NetworkModule networkModule;
    public Provider valueInterpolatorProvider;
    public DateNormalizer schedulerProvider;
    public Provider<EventStore> repositoryProvider;
    public Provider<ConversationCoordinator> useCaseProvider;

    public static final class Builder {
        public Context context;

        public final AppComponent build() {
            Context context = this.context;
            // A null context throws IllegalStateException naming the Context class, so no partly
            // built graph is returned.
            if (context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName()
                        + " must be set");
            }
            AppComponent component = new AppComponent();
            component.executorProvider = DoubleCheck.provider(ExecutorFactory.InstanceHolder.INSTANCE);
            NetworkModule networkModule = new NetworkModule(context);
            component.networkModule = networkModule;
            ConstraintsController constraintsController = new ConstraintsController(networkModule);
            component.valueInterpolatorProvider = DoubleCheck.provider(
                    new ValueInterpolator(networkModule, constraintsController));
            NetworkModule contextModule = component.networkModule;
            component.schedulerProvider = new DateNormalizer(contextModule);
            Provider serviceProvider = DoubleCheck.provider(new ServiceModule(contextModule));
            DateNormalizer dateNormalizer = component.schedulerProvider;
            // This one eventStoreProvider object is stored as repositoryProvider and passed in
            // several argument slots below, so every consumer shares it.
            Provider eventStoreProvider = DoubleCheck.provider(new EventStoreFactory(dateNormalizer, serviceProvider));
            component.repositoryProvider = eventStoreProvider;
            // A second ServiceModule built with no arguments goes to the work scheduler; it is
            // separate from the context-built one wrapped in serviceProvider.
            ServiceModule serviceModule = new ServiceModule();
            NetworkModule instanceModule = component.networkModule;
            WorkSchedulerFactory workScheduler = new WorkSchedulerFactory(instanceModule, eventStoreProvider, serviceModule);
            Provider<Executor> executorProvider = component.executorProvider;
            Provider interpolatorProvider = component.valueInterpolatorProvider;
            SchedulerFactory scheduler = new SchedulerFactory(executorProvider, interpolatorProvider, workScheduler,
                    eventStoreProvider, eventStoreProvider);
            UploaderFactory uploader = new UploaderFactory(instanceModule, interpolatorProvider, eventStoreProvider,
                    workScheduler, executorProvider, eventStoreProvider, eventStoreProvider);
            WorkInitializerFactory initializer = new WorkInitializerFactory(executorProvider, eventStoreProvider,
                    workScheduler, eventStoreProvider, 3);
            // The scheduler, uploader and initializer factories are combined into a
            // FeatureManager, wrapped with DoubleCheck.provider and stored as useCaseProvider.
            component.useCaseProvider = DoubleCheck.provider(new FeatureManager(scheduler, uploader, initializer));
            return component;
        }
    }
}
