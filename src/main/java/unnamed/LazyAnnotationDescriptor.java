/*
 * Describes an annotation by its fully qualified name and computes its type lazily: the
 * constructor wraps a DefaultTypeInitializer in a storage-manager lazy value, and getType resolves
 * that value through PanelUtil.awaitResult with the static delegatedProperties entry for "type".
 * The source comes from the annotation element when one is given, otherwise SourceElement.NONE. It
 * reports no value arguments and is never marked.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public class LazyAnnotationDescriptor implements AnnotationDescriptor, AnnotationHolder {
    public final boolean isMarked;
    public final FqName fqName;
    public final SourceElement source;
    public final TypedStream typeLazy;
    public final Nameable parent;

    public LazyAnnotationDescriptor(ViewContext c, AnnotationElement annotation, FqName fqName) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        this.fqName = fqName;
        ResolverComponents module = (ResolverComponents) c.components;
        this.source = annotation != null ? module.sourceElementFactory.source(annotation) : SourceElement.NONE;
        // The initializer reads owner.fqName when it runs; fqName is assigned above, before this
        // escapes into it.
        this.typeLazy = module.storageManager.createLazyValue(new DefaultTypeInitializer(c, this));
        // parent is the annotation's first argument, or null when there is no annotation or it has
        // no arguments.
        this.parent = annotation != null ? (Nameable) CollectionsKt.firstOrNull(annotation.getArguments()) : null;
        this.isMarked = false;
    }

    @Override
    public final boolean isMarked() {
        return this.isMarked;
    }

    @Override
    public final FqName getFqName() {
        return this.fqName;
    }

    @Override
    public final AbstractType getType() {
        // delegatedProperties[0] is the "type" property reference built in the static block.
        return (AbstractSimpleKotlinType) PanelUtil.awaitResult(this.typeLazy, delegatedProperties[0]);
    }

    @Override
    public final SourceElement getSource() {
        return this.source;
    }

    @Override
    public Map<Name, ConstantValue<?>> getAllValueArguments() {
        return EmptyMap.INSTANCE;
    }

    static {
        // Builds the single property reference that getType passes along with the lazy value.
        ReferenceFactory printer = LambdaPrinter.factory;
        KotlinClass kCallableReference = printer.classOf(LazyAnnotationDescriptor.class);
        delegatedProperties = new ChainableResult[]{
                printer.property(new PropertyRef(kCallableReference, "type", "getType()Lorg/jetbrains/kotlin/types/SimpleType;"))
        };
    }

    /**
     * Declared after the static block but assigned inside it; Java permits this forward
     * assignment, though not a forward read.
     */
    public static final ChainableResult<Object>[] delegatedProperties;
}
