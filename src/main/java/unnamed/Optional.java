package unnamed;

import java.io.Serializable;

/**
 * An immutable object that may or may not hold a reference to another object.
 */
public abstract class Optional<T> implements Serializable {
  /**
   * Fixed serial version; changing it breaks reading instances serialised earlier.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Returns the contained instance.
   */
  public abstract T get();

  /**
   * Indicates whether an instance is present.
   */
  public abstract boolean isPresent();

  /**
   * Returns the held value.
   */
  public abstract Object getNullableValue();

  /**
   * Subclasses must override both equals and hashCode, keeping them consistent.
   */
  @Override
  public abstract boolean equals(Object obj);

  @Override
  public abstract int hashCode();
}
