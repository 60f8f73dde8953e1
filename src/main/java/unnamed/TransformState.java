package unnamed;

import android.graphics.Matrix;

/**
 * The matrix is public and mutable, and it starts as null until assigned.
 */
public abstract class TransformState {
  /** The {@link Matrix} to apply values against. */
  public Matrix matrix;
}
