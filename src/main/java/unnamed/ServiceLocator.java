/*
 * Builds a fixed registry when the class loads, binding ServiceLocator, ServiceInterface and
 * ServiceInterfaceB to their singleton implementations; subclasses supply resolve.
 */
package unnamed;

import java.util.HashMap;

public abstract class ServiceLocator {

    public static final ServiceRegistryConfig registry;

    public abstract ServiceInterface resolve();

    static {
        HashMap normalMap;
        HashMap showMap;
        ServiceBinding defaultBinding;

        normalMap = new HashMap<>();
        // showMap is never filled, so the removals below change nothing and the registry receives
        // an empty second map.
        showMap = new HashMap<>();

        defaultBinding = ((ServiceRegistryConfig.Defaults) null).fallbackBinding;

        normalMap.put(ServiceLocator.class, ServiceImpl1.INSTANCE);
        showMap.remove(ServiceLocator.class);

        normalMap.put(ServiceInterface.class, ServiceInterfaceImpl.INSTANCE);
        showMap.remove(ServiceInterface.class);

        normalMap.put(ServiceInterfaceB.class, ServiceImpl3.INSTANCE);
        showMap.remove(ServiceInterfaceB.class);

        // Both maps are copied into the registry, so it does not share the local maps.
        registry = new ServiceRegistryConfig(new HashMap<>(normalMap), new HashMap<>(showMap), defaultBinding);
    }
}
