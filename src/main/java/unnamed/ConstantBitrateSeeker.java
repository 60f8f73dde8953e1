/*
 * Maps byte positions to times, assuming a constant bitrate; the data end is reported as -1.
 */
package unnamed;

public final class ConstantBitrateSeeker extends BitrateSeekMap implements TimeSeeker {
    @Override
    public final long getDataEndPosition() {
        return -1;
    }

    @Override
    public final long getTimeUs(long j) {
        // Positions before the first frame clamp to 0. Example: 16000 bytes in at bitrate 128000
        // gives 16000 × 8000000 / 128000 = 1000000.
        return Math.max(0, j - this.firstFrameBytePosition) * 8000000L / this.bitrate;
    }

    public ConstantBitrateSeeker(long j, long j2, int i, int i2, boolean z) {
        super(j, j2, i, i2, z);
    }
}
