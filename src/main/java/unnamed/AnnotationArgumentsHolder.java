/*
 * Represents a Java annotation whose value arguments are worked out lazily, at most one time. The
 * constructor wraps an ArgumentsComputer in a lazy value created by the context's storage manager,
 * and getAllValueArguments reads that value through the delegated-property reference built in the
 * static block. The resulting map has at most one entry, keyed by StandardNames.VALUE, built from
 * the inherited firstArgument.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import java.util.EnumSet;
import java.util.Map;

public final class AnnotationArgumentsHolder extends LazyAnnotationDescriptor {
    /**
     * Holds a single property reference for allValueArguments, built once per class; the getter
     * always reads index 0.
     */
    public static final ChainableResult<Object>[] delegatedProperties;
    public final TypedStream allValueArguments;

    static {
        ReflectionFactory factory = Printer.factory;
        KotlinClass owner = factory.getOrCreateKotlinClass(AnnotationArgumentsHolder.class);
        delegatedProperties = new ChainableResult[]{factory.mutableProperty1(new PropertyReference(owner, "allValueArguments", "getAllValueArguments()Ljava/util/Map;"))};
    }

    public AnnotationArgumentsHolder(JavaAnnotation annotation, ViewContext c) {
        super(c, annotation, ((SourceElement.Companion) null).NO_SOURCE);
        // These checks run after the super call, so the superclass has already received both
        // arguments before any null is rejected.
        Intrinsics.checkNotNullParameter(annotation, "annotation");
        Intrinsics.checkNotNullParameter(c, "c");

        // Builds the "value" argument map from the annotation's first argument
        final class ArgumentsComputer extends Lambda implements ResultSupplier {

            public ArgumentsComputer() {
                super(0);
            }

            @Override
            public final Object getResult() {
                Nameable firstArgument = AnnotationArgumentsHolder.this.firstArgument;
                Map create = null;
                TypedConstant create2;
                // A class entry is turned into a constant from its class id, and a provider from
                // the class value the app context resolves for it; any other argument kind gives
                // no constant.
                if (firstArgument instanceof ClassEntry) {
                    Map<String, EnumSet<KotlinTarget>> targets = ConstantFactory.targets;
                    create2 = ConstantFactory.create(((ClassEntry) firstArgument).getClassId());
                } else if (firstArgument instanceof Provider) {
                    Map<String, EnumSet<KotlinTarget>> targets = ConstantFactory.targets;
                    create2 = ConstantFactory.create(AppContext.getClassValue(firstArgument));
                } else {
                    create2 = null;
                }
                if (create2 != null) {
                    Name value = StandardNames.VALUE;
                    create = MapUtils.singletonMapFrom(new Pair2<>(value, create2));
                }
                // With no constant the annotation reports the shared empty map rather than null.
                return create == null ? EmptyMap.INSTANCE : create;
            }
        }
        // The computer does not run here; it runs when the lazy value is first read.
        allValueArguments = ((JavaResolverComponents) c.components).storageManager.createLazyValue(new ArgumentsComputer());
    }

    @Override
    public final Map<Name, ConstantValue<Object>> getAllValueArguments() {
        ChainableResult<Object> property = delegatedProperties[0];
        return (Map) PanelUtil.awaitResult(allValueArguments, property);
    }
}
