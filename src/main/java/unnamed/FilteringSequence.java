/*
 * Filters another sequence lazily: sendWhen true keeps the elements the predicate accepts, and
 * false keeps the ones it rejects. Nothing is evaluated until iteration starts, and each iterator
 * call opens a new iterator on the source.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class FilteringSequence<T> implements Sequence<T> {
    public final Function1<T, Boolean> predicate;
    public final boolean sendWhen;
    public final Sequence<T> source;

    @SuppressWarnings("unchecked")
    public FilteringSequence(Sequence<? extends T> sequence, boolean sendWhen, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        this.source = (Sequence<T>) sequence;
        this.sendWhen = sendWhen;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Iterator<T> iterator() {
        // The double cast bridges FilteringIterator's Object element type to T.
        return (Iterator<T>) (Iterator<?>) new FilteringIterator(this);
    }
}
