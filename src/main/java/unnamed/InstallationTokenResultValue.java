/*
 * Immutable token with expiration and creation timestamps, exposed through TimeRange2 as name,
 * endTime and startTime.
 */
package unnamed;

public final class InstallationTokenResultValue extends TimeRange2 {
    public final long creationTimestamp;
    public final long expirationTimestamp;
    public final String token;

    /**
     * The argument order is token, expiration, creation.
     */
    public InstallationTokenResultValue(String str, long j, long j2) {
        this.token = str;
        this.expirationTimestamp = j;
        this.creationTimestamp = j2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimeRange2)) {
            return false;
        }
        TimeRange2 timeRange2 = (TimeRange2) obj;
        // Compares through TimeRange2 accessors, so any TimeRange2 with the same three values is
        // equal; a null token throws here and in hashCode.
        return this.token.equals(timeRange2.name()) && this.expirationTimestamp == timeRange2.endTime() && this.creationTimestamp == timeRange2.startTime();
    }

    @Override
    public final int hashCode() {
        long j = this.expirationTimestamp;
        long j2 = this.creationTimestamp;
        // Each long is folded to 32 bits by XOR of its halves (0x1_00000002 gives 1 ^ 2 = 3) and
        // mixed with multiplier 1000003.
        return (((((this.token.hashCode() ^ 1000003) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32))));
    }

    public final String toString() {
        return "InstallationTokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.expirationTimestamp + ", tokenCreationTimestamp=" + this.creationTimestamp + "}";
    }

    @Override
    public final String name() {
        return this.token;
    }

    @Override
    public final long startTime() {
        return this.creationTimestamp;
    }

    @Override
    public final long endTime() {
        return this.expirationTimestamp;
    }
}
