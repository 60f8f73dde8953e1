/*
 * Exposes the integers from start to end inclusive as indexed items, so start 3 and end 7 give
 * size 5 and getItem(2) returns 5.
 */
package unnamed;

public final class IntRangeList implements IndexedItems {

    public final int start;
    public final int end;

    public IntRangeList(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final int size2() {
        return end - start + 1;
    }

    @Override
    public final Object getItem(int position) {
        if (position >= 0 && position < size2()) {
            return Integer.valueOf(start + position);
        }
        // A position outside 0 to size minus 1 yields 0 rather than throwing.
        return 0;
    }
}
