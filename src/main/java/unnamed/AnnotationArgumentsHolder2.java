/*
 * Annotation descriptor whose value arguments come from a lazy value created in the context's
 * storage and supplied by DeprecatedAnnotationFactory, which yields one deprecation-message entry.
 * The static block builds the reflected allValueArguments property reference that
 * getAllValueArguments passes, together with the cache, to PanelUtil.awaitResult to obtain the
 * map.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AnnotationArgumentsHolder2 extends LazyAnnotationDescriptor {
    public static final ChainableResult<Object>[] propertyDelegates;
    public final TypedStream allValueArgumentsCache;

    static {
        ReflectionFactory reflectionFactory = Reflection.factory;
        KClass orCreateKotlinClass = reflectionFactory.getOrCreateKotlinClass(AnnotationArgumentsHolder2.class);
        // This is the only element, and getAllValueArguments reads index 0, so no new entry may be
        // placed before it.
        propertyDelegates = new ChainableResult[]{reflectionFactory.property1(new PropertyReference1Impl(orCreateKotlinClass, "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};
    }

    public AnnotationArgumentsHolder2(AnnotationOwner annotationOwner, ViewContext viewContext) {
        super(viewContext, annotationOwner, ((ModuleHolder.Holder) null).deprecated);
        Intrinsics.checkNotNullParameter(viewContext, "c");
        this.allValueArgumentsCache = ((StorageContext) viewContext.components).storage.createLazyValue(DeprecatedAnnotationFactory.INSTANCE);
    }

    @Override
    public final Map<Identifier, ConstantValue<?>> getAllValueArguments() {
        return (Map) PanelUtil.awaitResult(this.allValueArgumentsCache, propertyDelegates[0]);
    }
}
