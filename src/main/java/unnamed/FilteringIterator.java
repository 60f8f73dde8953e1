/*
 * Lazy iterator behind FilteringSequence that yields only those source elements whose predicate
 * result equals the sequence's sendWhen flag. The state field caches a look-ahead: -1 means
 * nothing has been computed yet, 1 means nextItem holds a match, and 0 means the source is
 * exhausted.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator implements Iterator<Object>, KMappedMarker {
    public final Iterator<Object> iterator;
    public Object nextItem;
    public final FilteringSequence<Object> sequence;
    public int state;

    public FilteringIterator(FilteringSequence sequence) {
        this.sequence = sequence;
        this.iterator = sequence.source.iterator();
        this.state = -1;
    }

    /**
     * Pulls from the source until an element matches, stores it and sets state to 1, or sets state
     * to 0 if none remain. Example: with sendWhen false and a predicate that tests for even
     * numbers, over 2, 4, 5 it skips 2 and 4 and stops at 5.
     */
    public final void computeNext() {
        Iterator<Object> it;
        while (true) {
            it = this.iterator;
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            FilteringSequence<Object> sequence = this.sequence;
            if (((Boolean) ((Function1) sequence.predicate).invoke(next)).booleanValue() == sequence.sendWhen) {
                this.nextItem = next;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        // Repeated calls do not advance the source, because computeNext only runs while state is
        // -1.
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        // Clears the cached item and resets state to -1, so the next call to hasNext or next looks
        // ahead again.
        Object obj = this.nextItem;
        this.nextItem = null;
        this.state = -1;
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
