/*
 * Turns an iterator of map entries into one over their values: transform casts each element to
 * Map.Entry and returns its value, so any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapValueIterator extends MapEntryIterator {
    @Override
    public final Object transform(Object element) {
        return ((Map.Entry) element).getValue();
    }

    public MapValueIterator(Iterator it) {
        super(it);
    }
}
