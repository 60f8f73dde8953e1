/*
 * Turns stream timestamps into output timestamps by adding one offset, fixed by the first
 * timestamp seen after reset. All methods synchronize on the instance. adjustTimestamp calls
 * notifyAll when it sets the offset, so threads waiting on this object can resume.
 * adjustRolloverTimestamp first moves a 33-bit 90 kHz value to the wrap nearest the last adjusted
 * time, then converts it to microseconds and adjusts it.
 */
package unnamed;

public final class PtsTimestampAdjuster {
    public long lastAdjustedTimestamp;

    public long rawTimestamp;

    public long timestampOffset;
    /**
     * Read in place of rawTimestamp when that holds Long.MAX_VALUE - 1. It must be set on the
     * calling thread first, or the null check throws NullPointerException.
     */
    public final ThreadLocal<Long> pendingTimestamp = new ThreadLocal<>();

    public PtsTimestampAdjuster(long firstTimestampUs) {
        reset(firstTimestampUs);
    }

    public final synchronized long adjustTimestamp(long timeUs) {
        // -9223372036854775807 marks an unset time and passes through unchanged.
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (!isOffsetSet()) {
            long j = this.rawTimestamp;
            if (j == 9223372036854775806L) {
                Long l = pendingTimestamp.get();
                l.getClass();
                j = l.longValue();
            }
            // Example: rawTimestamp 5,000,000 and a first timeUs of 1,000,000 give offset
            // 4,000,000. 1,000,000 then maps to 5,000,000, and a later 1,500,000 maps to
            // 5,500,000.
            this.timestampOffset = j - timeUs;
            notifyAll();
        }
        this.lastAdjustedTimestamp = timeUs;
        return this.timestampOffset + timeUs;
    }

    public final synchronized long adjustRolloverTimestamp(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long j = this.lastAdjustedTimestamp;
        if (j != -9223372036854775807L) {
            // Pick the 33-bit wraparound closest to the last adjusted timestamp
            long j2 = (j * 90000) / 1000000;
            // Example: a last adjusted time of 1,000,000 µs is 90,000 ticks. j3 = (90,000 + 2^32)
            // / 2^33 - 1 = -1, so the candidates are pts - 2^33 and pts itself, and a pts of
            // 100,000 keeps itself as the nearer one.
            long j3 = ((j2 + 4294967296L) / 8589934592L) - 1;
            long j4 = pts + (8589934592L * j3);
            pts += 8589934592L * (1 + j3);
            if (Math.abs(j4 - j2) < Math.abs(pts - j2)) {
                pts = j4;
            }
        }
        // Ticks are converted back to microseconds before the offset is applied, so a first call
        // here also fixes the offset.
        return adjustTimestamp((pts * 1000000) / 90000);
    }

    public final synchronized long getRawTimestamp() {
        long j;
        j = this.rawTimestamp;
        // Both special raw values report as unset.
        if (j == Long.MAX_VALUE || j == 9223372036854775806L) {
            j = -9223372036854775807L;
        }
        return j;
    }

    public final synchronized long getTimestampOffset() {
        return this.timestampOffset;
    }

    public final synchronized boolean isOffsetSet() {
        return this.timestampOffset != -9223372036854775807L;
    }

    public final synchronized void reset(long firstTimestampUs) {
        this.rawTimestamp = firstTimestampUs;
        // A first timestamp of Long.MAX_VALUE means no shift, so offset 0 is set at once.
        // Otherwise the offset stays unset until the first adjustTimestamp.
        this.timestampOffset = firstTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastAdjustedTimestamp = -9223372036854775807L;
    }
}
