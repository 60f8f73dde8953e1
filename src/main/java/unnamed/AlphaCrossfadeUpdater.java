/*
 * Drives a crossfade between two action menu views from a float ValueAnimator: each frame's
 * animated value is turned into two alpha values by AlphaMath.computeAlphas, and index 0 goes to
 * the first view while index 1 goes to the second.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

public final class AlphaCrossfadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final float[] alphas;
    public final View firstView;
    public final View secondView;

    public AlphaCrossfadeUpdater(ActionMenuView actionMenuView, ActionMenuView actionMenuView2) {
        this.firstView = actionMenuView;
        this.secondView = actionMenuView2;
        // Two-slot buffer allocated once and overwritten on every frame, so updates create no
        // arrays.
        this.alphas = new float[2];
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float[] fArr = this.alphas;
        AlphaMath.computeAlphas(animatedValue, fArr);
        View view = this.firstView;
        if (view != null) {
            view.setAlpha(fArr[0]);
        }
        View view2 = this.secondView;
        if (view2 != null) {
            view2.setAlpha(fArr[1]);
        }
    }
}
