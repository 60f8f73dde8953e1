/*
 * Turns a ResourceKey into a hex string of the hash that the key feeds into a pooled
 * MessageDigest. getKey checks a BoundedCache created with a bound of 1000 and computes the string
 * on a miss. Digests are borrowed from a thread-safe pool of size 10 and always returned.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestKeyCache {
    public final BoundedCache<ResourceKey, String> cache = new BoundedCache<>(1000L);
    public final FactoryPools.FactoryPool digestPool;

    public DigestKeyCache() {
        this.digestPool = FactoryPools.threadSafe(10, (FactoryPools.Factory) (new DigestFactory()));
    }

    public final String computeDigest(ResourceKey key) {
        DigestKeyCache.PooledDigest pooled = (DigestKeyCache.PooledDigest) this.digestPool.acquire();
        String result;
        try {
            key.updateDiskCacheKey(pooled.digest);
            // digest() also resets the MessageDigest, so the pooled instance starts clean for its
            // next borrower.
            byte[] hash = pooled.digest.digest();
            char[] hexChars = KeyUtil.SHA_256_CHARS;
            // 共享的字符缓冲区，需要加锁
            synchronized (hexChars) {
                for (int i = 0; i < hash.length; i++) {
                    byte value = hash[i];
                    // Each byte fills two characters at i*2 and i*2+1; byte -85 (0xAB) gives (171
                    // >>> 4) = 10 and (0xAB & 0xf) = 11, so it becomes hexDigits[10] then
                    // hexDigits[11].
                    int index = i * 2;
                    char[] hexDigits = KeyUtil.HEX_CHAR_ARRAY;
                    hexChars[index] = hexDigits[(value & 0xff) >>> 4];
                    hexChars[index + 1] = hexDigits[value & 0xf];
                }
                // The String is built while the lock is still held, so it copies the buffer before
                // another thread can overwrite it.
                result = new String(hexChars);
            }
        } finally {
            // The digest goes back to the pool even if updateDiskCacheKey or digest throws.
            this.digestPool.release(pooled);
        }
        return result;
    }

    public final String getKey(ResourceKey key) {
        String digestKey;
        synchronized (this.cache) {
            digestKey = this.cache.get(key);
        }

        // Computing outside the cache lock lets other threads use the cache meanwhile; two threads
        // missing the same key may both compute it, and the second put stores an equal value.
        if (digestKey == null) {
            digestKey = this.computeDigest(key);
        }

        synchronized (this.cache) {
            this.cache.put(key, digestKey);
            return digestKey;
        }
    }

    /**
     * Pool entry that pairs a MessageDigest with the DefaultStateVerifier handed to the pool
     * through getVerifier.
     */
    public static final class PooledDigest implements FactoryPools.Poolable {

        public final StateVerifier.DefaultStateVerifier hashBuilder = new StateVerifier.DefaultStateVerifier();
        public final MessageDigest digest;

        public PooledDigest(MessageDigest digest) {
            super();
            this.digest = digest;
        }

        @Override
        public final StateVerifier.DefaultStateVerifier getVerifier() {
            return hashBuilder;
        }
    }
}
