/*
 * Forwards Animatable2 animation callbacks to a DrawableTarget: an animation's end goes to
 * onPrepareLoad and its start goes to onLoadFailed, each with the animating drawable.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback
{
    public final DrawableTarget listener;
    
    public AnimationCallbackAdapter(final DrawableTarget listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onAnimationEnd(final Drawable drawable) {
        this.listener.onPrepareLoad(drawable);
    }
    
    @Override
    public final void onAnimationStart(final Drawable drawable) {
        this.listener.onLoadFailed(drawable);
    }
}
