/*
 * Presents one owner's source annotations as AnnotationDescriptor values, each mapped by
 * AnnotationMapper. The constructor wraps the mapping in a memoized loader from the context's
 * storage manager, and both findAnnotation and iterator() go through that one loader. Besides the
 * owner's own annotations, isEmpty, findAnnotation and iterator() each call
 * AnnotationMapper.findMappedAnnotation, which can supply a descriptor the owner does not list
 * directly.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class AnnotationCollection implements Annotations {
    public final ViewContext context;
    public final BaseItem annotationOwner;
    /**
     * Passed unchanged to every mapAnnotation call the loader makes.
     */
    public final boolean forceClassicTypes;

    /** Maps the owner's source annotations to descriptors. */
    public final TypedLoader<SourceAnnotation, AnnotationDescriptor> annotationsMap;

    public AnnotationCollection(ViewContext c, BaseItem annotationOwner, boolean forceClassicTypes) {
        super();
        // Both checks throw before any field is assigned, so a null context or owner never reaches
        // the loader.
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(annotationOwner, "annotationOwner");
        this.context = c;
        this.annotationOwner = annotationOwner;
        this.forceClassicTypes = forceClassicTypes;
        // A one-argument function (arity 1 through super(1)) that casts its input to
        // SourceAnnotation and maps it with this collection's context and forceClassicTypes.
        final class AnnotationResolver extends Lambda implements UnaryFunction {
            public AnnotationResolver() {
                super(1);
            }

            @Override
            public final Object apply(Object it) {
                SourceAnnotation annotation = (SourceAnnotation) it;
                Intrinsics.checkNotNullParameter(annotation, "annotation");
                Name name = AnnotationMapper.ANNOTATION_NAME;
                AnnotationCollection collection = AnnotationCollection.this;
                return AnnotationMapper.mapAnnotation(collection.context, annotation, collection.forceClassicTypes);
            }
        }
        // The cast assumes c.components is a ResolverComponents and throws ClassCastException
        // otherwise. Its storage manager memoizes the resolver, so repeated loads of an annotation
        // go through the same function.
        annotationsMap =
                ((ResolverComponents) c.components).storageManager.createMemoizedFunction(
                        new AnnotationResolver());
    }

    @Override
    public final boolean isEmpty() {
        // The owner's source annotations are counted, together with the extra mapped lookup
        // done in iterator().
        return annotationOwner.getAnnotations().isEmpty()
                && AnnotationMapper.findMappedAnnotation(
                                BuiltinNames.FqNames.MAPPED_FQ_NAME, annotationOwner, context)
                        == null;
    }

    @Override
    public final AnnotationDescriptor findAnnotation(QualifiedName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // Direct lookup comes first. If the owner lacks the annotation or its mapping gives null,
        // control falls through to the mapped lookup for the same fqName.
        SourceAnnotation jAnnotation = annotationOwner.findAnnotation(fqName);
        AnnotationDescriptor annotation = null;
        if (jAnnotation != null) {
            annotation = annotationsMap.load(jAnnotation);
        }
        if (annotation != null) {
            return annotation;
        }
        Name name = AnnotationMapper.ANNOTATION_NAME;
        return AnnotationMapper.findMappedAnnotation(fqName, annotationOwner, context);
    }

    @Override
    public final Iterator<AnnotationDescriptor> iterator() {
        // The extra lookup for MAPPED_FQ_NAME below is an argument expression, so it runs when
        // iterator() is called, not when elements are read.
        TransformingSequence mapped =
                SequenceTransforms.map(
                        CollectionUtils.asSequence((Iterable) annotationOwner.getAnnotations()), annotationsMap);
        Name name = AnnotationMapper.ANNOTATION_NAME;
        // The mapped annotations come first and the one-element extra lookup last. Because either
        // part can yield null, the chain goes through FilteringSequence with IsNullPredicate.
        FilteringSequence filtered =
                new FilteringSequence<Object>(
                        SequenceJoins.flatten(
                                ArrayUtil.sequenceOf(
                                        new Enumerable[] {
                                            mapped,
                                            ArrayUtil.sequenceOf(
                                                    new Object[] {
                                                        AnnotationMapper.findMappedAnnotation(
                                                                BuiltinNames.FqNames.MAPPED_FQ_NAME,
                                                                annotationOwner,
                                                                context)
                                                    })
                                        })),
                        false,
                        IsNullPredicate.INSTANCE);
        return new FilteringSequence.FilteringIterator(filtered);
    }

    @Override
    public final boolean hasAnnotation(QualifiedName fqName) {
        // Uses the shared default in Annotations.Defaults, with this collection as receiver.
        return Annotations.Defaults.hasAnnotation(this, fqName);
    }
}
