/*
 * Holds a read-only copy of a window list, a start and a duration in milliseconds, and derives the
 * end from the last two.
 */
package unnamed;

import java.util.List;

public final class TimeRange3 {
    public final ReadOnlyList<RangeItem> windows;
    public final long startMs;
    public final long durationMs;
    public final long endMs;

    public TimeRange3(List<RangeItem> list, long startMs, long durationMs) {
        this.windows = ReadOnlyList.copyOf(list);
        this.startMs = startMs;
        this.durationMs = durationMs;
        // The value -9223372036854775807 in either input is passed on to the end instead of being
        // added; start 1000 with duration 500 gives 1500.
        this.endMs = (startMs == -9223372036854775807L || durationMs == -9223372036854775807L) ? -9223372036854775807L : startMs + durationMs;
    }
}
