/*
 * Builds a disk-cache key for a stamp pack from its pack ID, the updated flag and its server
 * timestamp. The same key string is fed to the digest and shown in toString. Both fields must be
 * set before use.
 */
package unnamed;

import java.security.MessageDigest;

public final class StampPackDigest implements ResourceKey {
    @Override // unnamed.ResourceKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hashing the same string that toString shows keeps cache entries and logs in agreement.
        messageDigest.update(getStampKey().getBytes(ResourceKey.CHARSET));
    }

    public final String getStampKey() {
        // Fields are joined with underscores, so pack 7, updated true and timestamp 1000 give
        // "7_true_1000". A change in any of the three produces a new cache key.
        StringBuilder sb = new StringBuilder();
        sb.append(this.stampPack.packId);
        sb.append('_');
        sb.append(this.updated);
        sb.append('_');
        sb.append(this.stampPack.serverTimestamp);
        return sb.toString();
    }

    @Override
    public final String toString() {
        return "stamp_pack[" + getStampKey() + "]";
    }

    /**
     * Must be assigned before any key is built; a null pack makes getStampKey throw a
     * NullPointerException.
     */
    public StampPack stampPack;
    public boolean updated;

}
