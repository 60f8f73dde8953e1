/*
 * One-argument function that looks up its stored qualified name in the annotation set it receives;
 * CombinedAnnotations maps each delegate through it, and a null result means that delegate has no
 * match.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class FindAnnotationFunction extends Lambda implements UnaryFunction {
    public final QualifiedName fqName;

    public FindAnnotationFunction(QualifiedName fqName) {
        super(1);
        this.fqName = fqName;
    }

    @Override
    public final Object invoke(Object object) {
        AnnotationSet annotations = (AnnotationSet) object;
        Intrinsics.checkNotNullParameter(annotations, "it");
        return annotations.findAnnotation(this.fqName);
    }
}
