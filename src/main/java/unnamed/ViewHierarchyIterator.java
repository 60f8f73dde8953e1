/*
 * Walks a view tree depth first, returning each view before its children: next hands out a view
 * and, if it is a view group with children, pushes the current iterator on stack and continues
 * with that group's children. When an iterator runs out, next pops back to the nearest parent
 * iterator with views left, so hasNext needs to check only the current iterator. remove always
 * throws.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewHierarchyIterator<T> implements Iterator<T>, ViewMarker {
    public final ArrayList stack;
    public Iterator<? extends T> currentIterator;

    public ViewHierarchyIterator(ViewChildrenIterator childrenIterator) {
        this.currentIterator = (Iterator<? extends T>) childrenIterator;
        this.stack = new ArrayList();
    }

    @Override
    public final boolean hasNext() {
        return this.currentIterator.hasNext();
    }

    @Override
    public final T next() {
        Object v = currentIterator.next();
        ViewGroup vg = v instanceof ViewGroup ? (ViewGroup) v : null;
        Iterator<? extends T> ni = vg != null ? (Iterator<? extends T>) new ViewChildrenIterator(vg) : null;

        // Descend into a non-empty view group; otherwise climb back up to the nearest parent with remaining children.
        if (ni != null && ni.hasNext()) {
            this.stack.add(this.currentIterator);
            this.currentIterator = ni;
        } else {
            // Example: for children [A(x, y), B], A pushes and switches to [x, y], x is returned,
            // then y empties that iterator, this loop restores the outer one, and B comes next.
            while (!this.currentIterator.hasNext() && !this.stack.isEmpty()) {
                Object last = this.stack.get(CollectionsKt.getLastIndex(this.stack));
                this.currentIterator = (Iterator<? extends T>) last;
                if (this.stack.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                this.stack.remove(CollectionsKt.getLastIndex(this.stack));
            }
        }
        return (T) v;
    }



    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
