/*
 * Indexes media chunks as parallel arrays of sizes, byte offsets, start times and durations, all
 * read at the same index. Seeks are answered by mapping a target time to the start time and byte
 * offset of nearby chunks.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap {
    public final long[] durationsUs;
    public final int length;
    public final int[] sizes;
    public final long totalDurationUs;
    public final long[] offsets;
    public final long[] timeUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timeUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timeUs = timeUs;
        int length = sizes.length;
        this.length = length;
        // The total duration is the last chunk's start time plus its duration, or 0 when there are
        // no chunks. For example, start times {0, 1000, 2000} and durations {1000, 1000, 500} give
        // 2500.
        this.totalDurationUs = length > 0 ? durationsUs[length - 1] + timeUs[length - 1] : 0L;
    }

    @Override
    public final SeekMap.SeekPoints getSeekPoints(long targetTimeUs) {
        long[] times = this.timeUs;
        int index = AppConstants.binarySearch(times, targetTimeUs, true);
        long pointTimeUs = times[index];
        long[] chunkOffsets = this.offsets;
        SeekPoint seekPoint = new SeekPoint(pointTimeUs, chunkOffsets[index]);
        // One seek point is returned when the found chunk starts at or after the target, or when
        // it is the last chunk. Otherwise the following chunk is returned as the second point. For
        // example, with start times {0, 1000, 2000}, target 1500 and found index 1, the points are
        // 1000 and 2000.
        if (pointTimeUs >= targetTimeUs || index == this.length - 1) {
            return new SeekMap.SeekPoints(seekPoint, seekPoint);
        }
        int next = index + 1;
        return new SeekMap.SeekPoints(seekPoint, new SeekPoint(times[next], chunkOffsets[next]));
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return this.totalDurationUs;
    }

    @Override
    public final String toString() {
        return "ChunkIndex(length=" + this.length + ", sizes=" + Arrays.toString(this.sizes) + ", offsets=" + Arrays.toString(this.offsets) + ", timeUs=" + Arrays.toString(this.timeUs) + ", durationsUs=" + Arrays.toString(this.durationsUs) + ")";
    }
}
