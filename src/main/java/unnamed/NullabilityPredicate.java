/*
 * Kotlin one-argument lambda that decides, returning a Boolean, whether a given annotation
 * descriptor applies to the type held in typeInfo. Forced AnnotationHolder descriptors pass.
 * Special descriptors pass when forced or when the container's applicability type is
 * TYPE_PARAMETER_BOUNDS. Anything else passes only for a non-null applicable type whose container
 * settings support the annotation.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class NullabilityPredicate extends Lambda implements Function1 {
    public final ExtractorHolder.ExtractorInfo typeInfo;
    public final ExtractorHolder<Object> source;

    public NullabilityPredicate(ExtractorHolder<Object> extractorHolder, ExtractorHolder.ExtractorInfo extractorInfo) {
        super(1);
        this.source = extractorHolder;
        this.typeInfo = extractorInfo;
    }

    @Override
    public Object invoke(Object obj) {
        boolean z;
        // A null receiver throws here. The receiver must be an AnnotationDescriptor, and source
        // must be a ContainerAnnotationDescriptor, or the casts below fail.
        Intrinsics.checkNotNullParameter(obj, "$this$extractNullability");
        TypeMarker type = this.typeInfo.type;
        Object obj2 = this.source;
        ContainerAnnotationDescriptor containerAnnotationDescriptor = (ContainerAnnotationDescriptor) obj2;
        containerAnnotationDescriptor.getClass();
        AnnotationDescriptor annotationDescriptor = (AnnotationDescriptor) obj;
        if (!(annotationDescriptor instanceof AnnotationHolder) || !((AnnotationHolder) annotationDescriptor).isForced()) {
            boolean z2 = annotationDescriptor instanceof SpecialAnnotationDescriptor;
            ViewContext viewContext = containerAnnotationDescriptor.containerContext;
            if (z2) {
                ((ResolverComponents) viewContext.components).options.getClass();
                if (((SpecialAnnotationDescriptor) annotationDescriptor).forced || containerAnnotationDescriptor.applicabilityType == ApplicabilityType.TYPE_PARAMETER_BOUNDS) {
                    z = true;
                    return Boolean.valueOf(z);
                }
            }
            // Short-circuit order returns false for a null or non-applicable type without
            // consulting the settings.
            z = type != null && TypeRef.isApplicableType((KotlinType) type) && containerAnnotationDescriptor.getSettings().supports(annotationDescriptor);
            if (z) {
                ((ResolverComponents) viewContext.components).options.getClass();
            }
        } else {
            z = true;
        }
        return Boolean.valueOf(z);
    }
}
