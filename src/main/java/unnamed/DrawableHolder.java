package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Wrapper around a single drawable.
 */
public interface DrawableHolder {

  /** Returns the drawable wrapped by the DrawableHolder */
  public Drawable getDrawable();

  /** Sets the drawable wrapped by the DrawableHolder */
  public void setDrawable(Drawable drawable);
}
