/*
 * ImageView that passes its own animation start and end to an optional listener, and recolours a
 * ShapeDrawable background in place.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView"})
public final class AnimationListenerImageView extends ImageView {
    // When null, animation callbacks reach only the superclass.
    public Animation.AnimationListener animationListener;

    @Override // android.view.View
    public final void onAnimationEnd() {
        // The superclass runs first, so the view's own handling is done before the listener hears
        // of it.
        super.onAnimationEnd();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            // Passes getAnimation(), the animation currently set on this view.
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override // android.view.View
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener animationListener = this.animationListener;
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override // android.view.View
    public final void setBackgroundColor(int i) {
        // Never calls super, so the background drawable is never replaced. Any background other
        // than a ShapeDrawable ignores the colour.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(i);
        }
    }

    public AnimationListenerImageView(Context context) {
        super(context);
    }
}
