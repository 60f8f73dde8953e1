/*
 * Passes each animation frame's value to the collapsing toolbar as its scrim alpha, so the
 * animator has to produce Integer values or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingScrimListener implements ValueAnimator.AnimatorUpdateListener {
    public final CollapsingToolbarLayout collapsingToolbar;

    public CollapsingScrimListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.collapsingToolbar = collapsingToolbarLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.collapsingToolbar.setScrimAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
