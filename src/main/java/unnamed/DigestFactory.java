/*
 * Pool factory whose items are PooledDigest objects, each wrapping a new SHA-256 MessageDigest. A
 * missing SHA-256 provider is rethrown as an unchecked RuntimeException, so pool callers need not
 * handle the checked exception.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestFactory
        implements FactoryPools.Factory {
    @Override
    public final Object create() {
        DigestKeyCache.PooledDigest pooled;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            pooled = new DigestKeyCache.PooledDigest(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        return pooled;
    }
}
