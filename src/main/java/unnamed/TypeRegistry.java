/*
 * Builds a static registry config once, when the class loads. In it, each listed type is mapped to
 * its object encoder, and the value-encoder map is left with no entries for those types.
 * Subclasses supply a ParamHolder through getParamHolder.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeRegistry {
    public static final ServiceRegistryConfig typeRegistry;

    static {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        ServiceBinding fallbackBinding = ((ServiceRegistryConfig.Defaults) null).fallbackBinding;
        // each type gets an object encoder and loses any value encoder
        hashMap.put(TypeRegistry.class, TypeRegistryEncoder.INSTANCE);
        hashMap2.remove(TypeRegistry.class);
        hashMap.put(ParamHolder.class, ParamHolderEncoder.INSTANCE);
        hashMap2.remove(ParamHolder.class);
        hashMap.put(MetricsWindow.class, MetricsWindowEncoder.INSTANCE);
        hashMap2.remove(MetricsWindow.class);
        hashMap.put(SourceMetrics.class, SourceMetricsEncoder.INSTANCE);
        hashMap2.remove(SourceMetrics.class);
        hashMap.put(ErrorType.class, ErrorTypeEncoder.INSTANCE);
        hashMap2.remove(ErrorType.class);
        hashMap.put(ProviderHolder.class, StorageMetricsEncoder.INSTANCE);
        hashMap2.remove(ProviderHolder.class);
        hashMap.put(DatabaseSizeInfo.class, CacheStatsEncoder.INSTANCE);
        hashMap2.remove(DatabaseSizeInfo.class);
        // Both maps are copied into the config, so the local maps are not shared with it.
        typeRegistry = new ServiceRegistryConfig(new HashMap(hashMap), new HashMap(hashMap2), fallbackBinding);
    }

    public abstract ParamHolder getParamHolder();
}
