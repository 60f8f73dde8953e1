/*
 * When a slide animation ends, puts the host's content view back at zero horizontal offset. It
 * then tells the host to apply back progress 0 with the stored height and visibility.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideAnimationListener extends AnimatorListenerAdapter {
    public final BackSlideController host;
    public final boolean visible;
    public final int height;

    public SlideAnimationListener(BackSlideController host, boolean visible, int height) {
        this.host = host;
        this.visible = visible;
        this.height = height;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        boolean z = this.visible;
        BackSlideController host = this.host;
        host.contentView.setTranslationX(0.0f);
        host.applyBackProgress(this.height, 0.0f, z);
    }
}
