/*
 * Holds a timestamp plus a list of entries, each a name with start and end longs; the constructor
 * takes a ReadOnlyList and stores it as a List.
 */
package unnamed;

import java.util.List;

public final class TimedEntries {
    public final long timestamp;
    public final List<Entry> entries;

    public TimedEntries(long timestamp, ReadOnlyList entries) {
        this.timestamp = timestamp;
        this.entries = entries;
    }

    public static final class Entry {
        public final String name;
        public final long start;
        public final long end;

        public Entry(String name, long start, long end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }
}
