/*
 * Wraps any object as a cache key. Equality and hash code come from the object, while the disk key
 * bytes come from its string form.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * A basic key that uses the result of {@link Object#toString()} to update a messageDigest.
 */
public final class ObjectKey implements ResourceKey {
  public final Object object;

  public ObjectKey(Object object) {
    Preconditions.checkNotNull(object, "Argument must not be null");
    this.object = object;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    // Uses the charset ResourceKey defines, so objects with equal strings write the same bytes
    // even when equals tells them apart.
    messageDigest.update(object.toString().getBytes(ResourceKey.CHARSET));
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return object.hashCode();
  }

  @Override
  public final String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
