/*
 * Makes a cache key from a wrapped key plus an int seed, so one wrapped key with different seeds
 * gives different digests, equality and hashes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class SeededDigestKey implements ResourceKey {
    public final int seed;
    public final ResourceKey wrapped;

    public SeededDigestKey(int seed, ResourceKey wrapped) {
        this.seed = seed;
        this.wrapped = wrapped;
    }

    /**
     * Feeds the wrapped key first and then the seed as 4 big-endian bytes; seed 1 adds 00 00 00
     * 01.
     */
    @Override
    public void updateDigest(MessageDigest digest) {
        this.wrapped.updateDigest(digest);
        digest.update(ByteBuffer.allocate(4).putInt(this.seed).array());
    }

    /**
     * Equal only to another SeededDigestKey with the same seed and an equal wrapped key.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SeededDigestKey) {
            SeededDigestKey other = (SeededDigestKey)o;
            return this.seed == other.seed && this.wrapped.equals(other.wrapped);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(this.seed, this.wrapped);
    }
}
