/*
 * Holds two shared annotation matchers, built once when the class loads: one for the enhanced
 * nullability annotation name and one for the enhanced mutability annotation name, both taken from
 * MediaTypes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AnnotationQualifiers {

    public final static AnnotationsMatchingFqName nullabilityAnnotations;
    static {
        FqName fqName = MediaTypes.ENHANCED_NULLABILITY_ANNOTATION;
        // Throws at class load if the constant is null, so a matcher is never built from a null
        // name.
        Intrinsics.checkNotNullExpressionValue(fqName, "ENHANCED_NULLABILITY_ANNOTATION");
        nullabilityAnnotations = new AnnotationsMatchingFqName(fqName);
    }

    public final static AnnotationsMatchingFqName mutabilityAnnotations;
    static {
        FqName fqName = MediaTypes.ENHANCED_MUTABILITY_ANNOTATION;
        Intrinsics.checkNotNullExpressionValue(fqName, "ENHANCED_MUTABILITY_ANNOTATION");
        mutabilityAnnotations = new AnnotationsMatchingFqName(fqName);
    }
}
