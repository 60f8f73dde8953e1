/*
 * Holds timestamped values in a ten-slot circular buffer read from head. pollUpTo removes entries
 * from the head and returns the last one removed, discarding the earlier ones. pollExpired removes
 * only entries whose time is at or before now.
 */
package unnamed;

@Deprecated
public final class TimedRingBuffer<V> {
    public int head;
    public final long[] timestamps;
    public int size;

    public final V[] values;

    @SuppressWarnings("unchecked")
    public TimedRingBuffer() {
        timestamps = new long[10];
        values = (V[]) new Object[10];
    }

    public final V pollUpTo(long nowMillis, boolean ignoreCapacity) {
        long earliestTime = Long.MAX_VALUE;
        V value = null;
        while (size > 0) {
            long timeDelta = nowMillis - timestamps[head];
            // Example with ignoreCapacity true: with now at 100 and timestamps 50, 80 and 120,
            // entries 50 and 80 are removed, 80's value is returned, and polling stops at 120.
            if (timeDelta >= 0 || (!ignoreCapacity && -timeDelta < earliestTime)) {
                Util.checkState(size > 0);
                value = values[head];
                values[head] = null;
                head = (head + 1) % values.length;
                size -= 1;
                earliestTime = timeDelta;
            } else {
                break;
            }
        }
        return value;
    }

    public final synchronized V pollExpired(long nowMillis) {
        return pollUpTo(nowMillis, /* ignoreCapacity= */ true);
    }
}
