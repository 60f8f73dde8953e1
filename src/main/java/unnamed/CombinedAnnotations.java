/*
 * Presents several annotation sets as one, in list order: lookups return the first delegate's
 * match, iteration yields each delegate's entries in turn, and the set is empty only when every
 * delegate is. The list constructor keeps the caller's list itself rather than a copy.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CombinedAnnotations implements AnnotationSet {
    public final List<AnnotationSet> delegates;

    public CombinedAnnotations(List<? extends AnnotationSet> delegates) {
        super();
        this.delegates = (List<AnnotationSet>) delegates;
    }

    public CombinedAnnotations(AnnotationSet... delegates) {
        List list = ArrayUtils.asList(delegates);
        this.delegates = list;
    }

    @Override
    public AnnotationEntry findAnnotation(QualifiedName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // Delegates are mapped lazily through FindAnnotationFunction with nulls dropped, so work
        // stops at the first match and later delegates are not queried; no match gives null.
        FilteredSequence sequence = SequenceUtils.mapNotNull(CollectionUtils.asSequence(this.delegates), new FindAnnotationFunction(fqName));
        FilteredSequenceIterator iterator = new FilteredSequenceIterator(sequence);
        return (AnnotationEntry) (!iterator.hasNext() ? null : iterator.next());
    }

    @Override
    public boolean isEmpty() {
        Iterable<AnnotationSet> iterable = this.delegates;
        // A collection with no delegates is empty at once; otherwise any non-empty delegate ends
        // the loop with false.
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return true;
        }
        for (AnnotationSet annotations : iterable) {
            if (!annotations.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator<AnnotationEntry> iterator() {
        IterableSequence sequence = CollectionUtils.asSequence(this.delegates);
        // Each delegate becomes a sequence of its own entries and the sequences are chained, so
        // entries come in delegate order and repeats across delegates are kept.
        FlattenedSequence flattened = new FlattenedSequence<>(sequence, ToIterableFunction.instance, SequenceFunctions.toIterator);
        return new FlattenedSequenceIterator(flattened);
    }

    @Override
    public boolean hasAnnotation(QualifiedName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // Stops at the first delegate that has the name; with no delegates the answer is false.
        for (AnnotationSet annotations : (Iterable<AnnotationSet>) CollectionUtils.asSequence(this.delegates).source) {
            if (annotations.hasAnnotation(fqName)) {
                return true;
            }
        }
        return false;
    }
}
