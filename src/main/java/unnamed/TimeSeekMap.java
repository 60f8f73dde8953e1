/*
 * Seeks by linear interpolation between paired tables of positions and times. getSeekPoints maps a
 * clamped time to a position, and getTimeUs maps a position back to a time; both go through
 * interpolate.
 */
package unnamed;

import android.util.Pair;

public final class TimeSeekMap implements TimeSeeker {
    public final long[] positions;
    public final long durationUs;
    public final long[] timesUs;

    public TimeSeekMap(long durationUs, long[] positions, long[] timesUs) {
        this.positions = positions;
        this.timesUs = timesUs;
        // The sentinel -9223372036854775807 takes the duration from the last timesUs entry through
        // msToUs, which throws on an empty array.
        this.durationUs = durationUs == -9223372036854775807L ? Constants2.msToUs(timesUs[timesUs.length - 1]) : durationUs;
    }

    public static Pair<Long, Long> interpolate(long x, long[] xs, long[] ys) {
        int index = Constants2.binarySearchFloor(xs, x, true);
        long x1 = xs[index];
        long y1 = ys[index];
        int next = index + 1;
        if (next == xs.length) {
            return Pair.create(Long.valueOf(x1), Long.valueOf(y1));
        }
        long x2 = xs[next];
        // Example: with index 0 of xs {0, 1000} and ys {0, 500}, x 400 gives fraction 0.4 and y
        // 200. Equal neighbours give y1, and at the last index that entry's own pair is returned
        // instead of x.
        return Pair.create(Long.valueOf(x), Long.valueOf(((long) ((x2 == x1 ? 0.0 : ((double) x - x1) / (x2 - x1)) * (ys[next] - y1))) + y1));
    }

    @Override
    public PositionMap.RangePair getSeekPoints(long timeUs) {
        // Times are clamped to [0, durationUs] and converted to ms to match the table.
        Pair<Long, Long> interpolate = interpolate(Constants2.usToMs(Constants2.constrainValue(timeUs, 0L, this.durationUs)), this.timesUs, this.positions);
        SeekTarget seekPoint = new SeekTarget(Constants2.msToUs(interpolate.first), interpolate.second);
        return new PositionMap.RangePair(seekPoint, seekPoint);
    }

    @Override
    public long getDataEndPosition() {
        return -1L;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getTimeUs(long position) {
        return Constants2.msToUs(interpolate(position, this.positions, this.timesUs).second);
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
