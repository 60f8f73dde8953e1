/*
 * One animator listener shared by several animation owners: mode picks the behavior and target
 * holds the owner. Because target is cast to a different type for each mode, every constructor
 * call must pair the mode with the matching owner, or the callback throws ClassCastException. Only
 * mode 3 uses both callbacks together, setting AnimatedView.isAnimating at start and clearing it
 * at end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class AnimatorCallbackListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;

    public AnimatorCallbackListener(Object obj, int i) {
        super();
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Object obj = this.target;
        // Mode 0 clears the bar's g0 field, 1 finishes the fade and hands its drawable to the
        // target when there is one, 2 stops the controller, and every other mode clears
        // isAnimating.
        switch (this.mode) {
            case 0:
                BottomAppBar bottomAppBar = (BottomAppBar) obj;
                bottomAppBar.g0 = null;
                return;
            case 1:
                super.onAnimationEnd(animator);
                FadeTransition transition = (FadeTransition) obj;
                transition.finish();
                DrawableTarget drawableTarget = transition.target;
                if (drawableTarget != null) {
                    drawableTarget.onPrepareLoad(transition.drawable);
                    return;
                }
                return;
            case 2:
                ((AnimationHost) obj).controller.setRunning(false);
                return;
            default:
                super.onAnimationEnd(animator);
                ((AnimatedView) obj).isAnimating = false;
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                // Nothing to do for the bottom app bar.
                return;
            case 3:
                super.onAnimationStart(animator);
                ((AnimatedView) this.target).isAnimating = true;
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
