/*
 * Immutable AutoValue key of five parts, whose generated subclass supplies equals and hashCode
 * over all of them.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CacheKey {
    public abstract Charset2 getKeyPart();

    public abstract ResultTriple<?> getStreamType();

    public abstract CodingOptions<?, byte[]> getTransformer();

    public abstract BufferPool getEncoding();

    public abstract String getName();
}
