/*
 * Maps between playback time and byte position in a variable-bitrate stream using a table where
 * entry i is the byte offset at i percent of the duration, scaled so that 256 means the end of the
 * data. getSeekPoints interpolates from time to position, and getTimeUs goes back from position to
 * time. Without a table the stream is not seekable, and both methods fall back to the start.
 */
package unnamed;

public final class VbrSeekMap implements StreamSeeker {
    public final long durationUs;
    public final long startPosition;
    public final int headerOffset;
    public final long[] seekTable;
    public final long dataSize;
    public final long endPosition;

    public VbrSeekMap(long startPosition, int headerOffset, long durationUs, long dataSize, long[] seekTable) {
        this.startPosition = startPosition;
        this.headerOffset = headerOffset;
        this.durationUs = durationUs;
        this.seekTable = seekTable;
        this.dataSize = dataSize;
        // A dataSize of -1 means the size is unknown, and endPosition is then -1 as well.
        this.endPosition = dataSize != -1L ? startPosition + dataSize : -1L;
    }

    @Override
    public RangeSource.RangePair getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // A stream that is not seekable always seeks to time 0 at the first byte after the
            // header.
            SeekPosition start = new SeekPosition(0L, startPosition + headerOffset);
            return new RangeSource.RangePair(start, start);
        }
        long clamped = AppConstants.clamp(timeUs, 0L, durationUs);
        double percent = (clamped * 100d) / durationUs;

        double offsetPercent;
        if (percent <= 0.0) {
            offsetPercent = 0.0d;
        } else if (percent >= 100.0) {
            offsetPercent = 256.0d;
        } else {
            AlbumRepository.checkNotNull(seekTable);
            int currentIndex = (int) percent;
            double prevLocalStart = seekTable[currentIndex];
            double nextLocalStart = currentIndex == 99 ? 256.0d : seekTable[currentIndex + 1];
            // For example, durationUs 10,000,000 and timeUs 2,550,000 give percent 25.5; with
            // seekTable[25] = 60 and seekTable[26] = 64 the offset is 62.
            offsetPercent = prevLocalStart + ((percent - currentIndex) * (nextLocalStart - prevLocalStart));
        }

        double localStart = offsetPercent / 256.0d;
        // Continuing the example, 62/256 of a dataSize of 1,000,000 rounds to 242,188. The result
        // is kept between headerOffset and dataSize - 1 before startPosition is added.
        long position = startPosition + AppConstants.clamp(Math.round(localStart * dataSize), headerOffset, dataSize - 1L);
        SeekPosition start = new SeekPosition(clamped, position);
        return new RangeSource.RangePair(start, start);
    }

    @Override
    public long getEndPosition() {
        return endPosition;
    }

    @Override
    public boolean isSeekable() {
        return seekTable != null;
    }

    @Override
    public long getTimeUs(long position) {
        long dataPosition = position - startPosition;
        // Positions inside or before the header map to time 0.
        if (!isSeekable() || dataPosition <= headerOffset) {
            return 0L;
        }

        AlbumRepository.checkNotNull(seekTable);
        // Scales the data offset to the table's 0..256 range, and the index from
        // AppConstants.binarySearch is used as the segment start.
        double percent = (dataPosition * 256.0d) / dataSize;
        int prevIndex = AppConstants.binarySearch(seekTable, (long) percent, true);

        long prevTimeUs = (prevIndex * durationUs) / 100L;
        long nextTimeUs = ((prevIndex + 1L) * durationUs) / 100L;

        long prevPositionPercentSize = seekTable[prevIndex];
        long nextPositionPercentSize = prevIndex == 99 ? 256L : seekTable[prevIndex + 1];

        // Equal neighbouring entries would divide by zero, so the fraction becomes 0 and the
        // segment's start time is returned.
        double interpolatedFraction = prevPositionPercentSize == nextPositionPercentSize ? 0.0d : (percent - prevPositionPercentSize) / (nextPositionPercentSize - prevPositionPercentSize);
        return prevTimeUs + Math.round(interpolatedFraction * (nextTimeUs - prevTimeUs));
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
