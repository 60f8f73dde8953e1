/*
 * Stateless one-argument function that turns an annotation set into a sequence of its entries;
 * CombinedAnnotations.iterator passes the shared instance when flattening its delegates, and a
 * null argument fails the check.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ToIterableFunction extends Lambda implements UnaryFunction {
    public static final ToIterableFunction instance = new ToIterableFunction(1);

    public ToIterableFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object object) {
        AnnotationSet annotations = (AnnotationSet) object;
        Intrinsics.checkNotNullParameter(annotations, "it");
        return CollectionUtils.asSequence(annotations);
    }
}
