/*
 * Deferred supplier that reads the owner's annotations when called and resolves them against the
 * context owner's value through the module context's resolver.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class LazyAnnotations extends Lambda implements ResultSupplier {
    public final ViewContext context;
    public final LifecycleUpdater annotationOwner;

    public LazyAnnotations(final ViewContext context, final LifecycleUpdater annotationOwner) {
        super(0);
        this.context = context;
        this.annotationOwner = annotationOwner;
    }

    @Override
    public final Object getResult() {
        final Annotations annotations = this.annotationOwner.getAnnotations();
        final ViewContext context = this.context;
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(annotations, "additionalAnnotations");
        // The cast expects context.context to be a ModuleContext; any other type throws
        // ClassCastException.
        return  ((ModuleContext) context.context).annotationResolver.resolve(context.owner.getValue(), annotations);
    }
}
