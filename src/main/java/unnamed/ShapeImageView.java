/*
 * Shows an image over a shape background whose fill color can be changed, and forwards animation
 * start and end to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class ShapeImageView extends ImageView {
    /**
     * Holds the last color applied to a ShapeDrawable background, and stays 0 until one is
     * applied.
     */
    public int backgroundColor = 0;
    public Animation.AnimationListener animationListener;

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.animationListener != null) {
            // Passes the view's current animation, which may be null if it was cleared.
            this.animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        if (this.animationListener != null) {
            this.animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override
    public final void setBackgroundColor(int i) {
        // With any other background type the call is ignored: the color is not applied and the
        // field is not updated.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(i);
            this.backgroundColor = i;
        }
    }

    public ShapeImageView(Context context) {
        super(context);
    }
}
