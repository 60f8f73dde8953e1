/*
 * An ArrayList of ListEntry values that reports whether its current size is under its fixed limit
 * field.
 */
package unnamed;

import java.util.ArrayList;

public final class BoundedList extends ArrayList<ListEntry> {
    public final int limit = 0;

    public BoundedList() {
        super(0);
    }

    public final boolean isBelowLimit() {
        return size() < this.limit;
    }
}
