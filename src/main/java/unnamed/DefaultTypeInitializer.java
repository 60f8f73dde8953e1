/*
 * Zero-argument lambda that, when getResult is called, looks up the owner's fqName among the
 * module's built-in classes and returns that class's default type; LazyAnnotationDescriptor hands
 * it to its storage manager's createLazyValue.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultTypeInitializer extends Lambda implements ResultSupplier {
    public final ViewContext context;
    public final LazyAnnotationDescriptor owner;

    public DefaultTypeInitializer(ViewContext context, LazyAnnotationDescriptor owner) {
        super(0);
        this.context = context;
        this.owner = owner;
    }

    @Override
    public final Object getResult() {
        AbstractSimpleKotlinType defaultType = ((ResolverComponents) this.context.components).module.getBuiltIns().getBuiltInClassByFqName(this.owner.fqName).getDefaultType();
        // Throws NullPointerException if the lookup chain yields null, so a null type is never
        // returned.
        Intrinsics.checkNotNullExpressionValue(defaultType, "c.module.builtIns.getBui\u2026qName(fqName).defaultType");
        return defaultType;
    }
}
