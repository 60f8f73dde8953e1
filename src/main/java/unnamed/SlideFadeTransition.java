/*
 * Slides a view in from one edge while fading it in, and back out again. prepareForAnimation must
 * run first, after the view is measured. It records the current translation as the shown position,
 * hides the view, moves it off by its measured size toward the chosen edge, and records that as
 * the hidden position. animateIn and animateOut then animate between the two positions with a
 * decelerating curve over the configured duration.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class SlideFadeTransition extends PopupAnimator {
    public float hiddenX;
    public float hiddenY;
    public float shownX;
    public float shownY;

    public SlideFadeTransition(View view, int i, PopupAnimation popupAnimation) {
        super(view, i, popupAnimation);
    }

    @Override
    public final void animateOut() {
        // Only animateOut checks disabled, so animateIn still runs on a disabled animator.
        if (this.disabled) {
            return;
        }
        ViewPropertyAnimator withLayer = this.targetView.animate().translationX(this.hiddenX).translationY(this.hiddenY).alpha(0.0f).setInterpolator(new DecelerateInterpolatorCompat(0)).setDuration(this.duration).withLayer();
        withLayer.setListener(new AnimatorCallbackListener(this, 3));
        withLayer.start();
    }

    @Override
    public final void animateIn() {
        // Runs without a listener, so nothing is notified when the view finishes appearing.
        this.targetView.animate().translationX(this.shownX).translationY(this.shownY).alpha(1.0f).setInterpolator(new DecelerateInterpolatorCompat(0)).setDuration(this.duration).withLayer().start();
    }

    @Override
    public final void prepareForAnimation() {
        // Must be read before any offset is set, because the shown position is where animateIn
        // returns.
        this.shownX = this.targetView.getTranslationX();
        this.shownY = this.targetView.getTranslationY();
        this.targetView.setAlpha(0.0f);
        switch (this.animationType) {
            case TranslateAlphaFromLeft:
                View view = this.targetView;
                // The offset is absolute, not added to the shown position. With width 300 the
                // hidden X is -300 even if the view started at 50. A view not yet measured gets
                // offset 0.
                view.setTranslationX(-view.getMeasuredWidth());
                break;
            case TranslateAlphaFromTop:
                View view2 = this.targetView;
                view2.setTranslationY(-view2.getMeasuredHeight());
                break;
            case TranslateAlphaFromRight:
                View view3 = this.targetView;
                view3.setTranslationX(view3.getMeasuredWidth());
                break;
            case TranslateAlphaFromBottom:
                View view4 = this.targetView;
                view4.setTranslationY(view4.getMeasuredHeight());
                break;
            // Other animation types move nothing, so the hidden position equals the shown one and
            // only opacity changes.
            default:
                break;
        }
        this.hiddenX = this.targetView.getTranslationX();
        this.hiddenY = this.targetView.getTranslationY();
    }
}
