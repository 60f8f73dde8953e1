/*
 * Abstract base whose two load callbacks do nothing by default, so subclasses override only the
 * ones they need.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableTarget {
    public AnimationCallbackAdapter amount;

    public void onLoadFailed(Drawable drawable) {
    }

    public void onPrepareLoad(Drawable drawable) {
    }
}
