/*
 * Iterates the source's elements in their own order and returns only those the source's allowed
 * collection contains. Elements that are not allowed are skipped without being returned. When the
 * elements run out, it sets the DONE state and returns null.
 */
package unnamed;

import java.util.Iterator;

public final class AllowedItemsIterator extends AbstractIterator<Object> {
    public final FilterSource source;
    public final Iterator<Object> iterator;

    public AllowedItemsIterator(FilterSource filterSource) {
        this.source = filterSource;
        this.iterator = filterSource.elements.iterator();
    }

    @Override
    public final Object computeNext() {
        while(true) {
            Iterator<Object> iterator = this.iterator;
            if (iterator.hasNext()) {
                Object item = iterator.next();
                // Membership is tested per element, so a duplicate allowed element is returned
                // each time it appears.
                if (!this.source.allowed.contains(item)) {
                    continue;
                }

                return item;
            }

            this.state = AbstractIterator.State.DONE;
            return null;
        }
    }
}
