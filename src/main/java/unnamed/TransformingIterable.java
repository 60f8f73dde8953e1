/*
 * Wraps an Enumerable and applies a Mapper lazily. Each iterator() call starts a fresh pass over
 * the source, and each value is mapped when next() is called, without caching.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class TransformingIterable<T, R> implements Enumerable<R> {
    public final Enumerable<T> source;
    public final Mapper<T, R> transformer;

    public TransformingIterable(Enumerable<? extends T> source, Mapper<? super T, ? extends R> transformer) {
        // Only the transformer is checked for null; a null source fails later, when iterator()
        // runs.
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.source = (Enumerable<T>) source;
        this.transformer = (Mapper<T, R>) transformer;
    }

    @Override
    public final Iterator<R> iterator() {
        final class SourceIterator implements Iterator<R>, ReadOnlyMarker {
            public final Iterator<T> sourceIterator = source.iterator();

            @Override
            public final boolean hasNext() {
                return this.sourceIterator.hasNext();
            }

            @Override
            public final R next() {
                // The mapper runs again on every pass, so side effects repeat and results may
                // differ between passes.
                return transformer.map(this.sourceIterator.next());
            }

            @Override
            public final void remove() {
                // Removal is refused so the source cannot be changed through this view.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new SourceIterator();
    }
}
