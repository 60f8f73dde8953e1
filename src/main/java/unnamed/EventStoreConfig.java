/*
 * Immutable value holding event store limits. Each abstract accessor of EventLimits returns one
 * field, and equals, hashCode and toString all cover the same five fields.
 */
package unnamed;

public final class EventStoreConfig extends EventLimits {
    public final long maxStorageSizeInBytes;

    public final int loadBatchSize;

    public final int criticalSectionEnterTimeoutMs;

    public final long eventCleanUpAge;

    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(
            long maxStorageSizeInBytes,
            int loadBatchSize,
            int criticalSectionEnterTimeoutMs,
            long eventCleanUpAge,
            int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    /**
     * Accessors a, b, c, d and e return the timeout, clean-up age, batch size, blob size and
     * storage size; equals compares fields through this same mapping.
     */
    @Override
    public final int a() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public final long b() {
        return eventCleanUpAge;
    }

    @Override
    public final int c() {
        return loadBatchSize;
    }

    @Override
    public final int d() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public final long e() {
        return maxStorageSizeInBytes;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparison goes through the accessors, so any EventLimits implementation holding the
        // same five values counts as equal.
        if (o instanceof EventLimits) {
            EventLimits that = (EventLimits) o;
            return ((this.maxStorageSizeInBytes == that.e())
                    && (this.loadBatchSize == that.c())
                    && (this.criticalSectionEnterTimeoutMs == that.a())
                    && (this.eventCleanUpAge == that.b())
                    && (this.maxBlobByteSizePerRow == that.d()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starting at 1000003, each field is xored in and the total multiplied by 1000003; long
        // fields fold their high 32 bits into the low bits first.
        long h = 1000003;
        // For example 2^32 + 5 folds to 1 ^ (2^32 + 5) = 2^32 + 4, whose low bits now depend on
        // both words.
        h ^= ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes);
        h *= 1000003;
        h ^= loadBatchSize;
        h *= 1000003;
        h ^= criticalSectionEnterTimeoutMs;
        h *= 1000003;
        h ^= ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);
        h *= 1000003;
        h ^= maxBlobByteSizePerRow;
        // The cast keeps only the low 32 bits of the accumulated long.
        return (int) h;
    }

    @Override
    public final String toString() {
        // Fields appear in the same order as the constructor parameters.
        return "EventStoreConfig{"
                + "maxStorageSizeInBytes="
                + maxStorageSizeInBytes
                + ", "
                + "loadBatchSize="
                + loadBatchSize
                + ", "
                + "criticalSectionEnterTimeoutMs="
                + criticalSectionEnterTimeoutMs
                + ", "
                + "eventCleanUpAge="
                + eventCleanUpAge
                + ", "
                + "maxBlobByteSizePerRow="
                + maxBlobByteSizePerRow
                + "}";
    }
}
