/*
 * Exposes an object that must be a List through IndexedItems; getItem returns an empty string for
 * any index below zero or past the end.
 */
package unnamed;

import java.util.List;

public class NotificationParams implements IndexedItems {
    public final Object source;

    public NotificationParams(Object source) {
        this.source = source;
    }

    @Override
    public int size2() {
        return ((List<?>) source).size();
    }

    @Override
    public Object getItem(int i) {
        return (i < 0 || i >= ((List<?>) source).size()) ? "" : ((List<?>) source).get(i);
    }
}
