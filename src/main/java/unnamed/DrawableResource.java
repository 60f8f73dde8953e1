/*
 * Wraps a Drawable that must not be null. get returns a new copy from the drawable's constant
 * state when one exists, and otherwise the wrapped instance. initialize prepares the bitmap behind
 * a bitmap drawable, or the first frame of a GIF drawable, for drawing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableResource<T extends Drawable>
        implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T t) {
        ArgumentChecks.checkNotNull(t, "Argument must not be null");
        this.drawable = t;
    }

    @Override
    public final Object get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // With no constant state no copy can be made, so every caller gets the same shared
        // instance.
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T drawable = this.drawable;
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).state.frameLoader.firstFrame.prepareToDraw();
        }
    }
}
