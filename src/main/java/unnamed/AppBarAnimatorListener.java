/*
 * Passes an animation start on to the bottom app bar's A0 listener, then, if C() returns a
 * floating action button, sets that button's horizontal translation to
 * BottomAppBar.x(bottomAppBar). The button's position is therefore set as the animation begins.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar appBar;

    public AppBarAnimatorListener(BottomAppBar bottomAppBar) {
        super();
        this.appBar = bottomAppBar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        BottomAppBar bottomAppBar = appBar;
        bottomAppBar.A0.onAnimationStart(animator);
        FloatingActionButton fab = bottomAppBar.C();
        if (fab != null) {
            fab.setTranslationX(BottomAppBar.x(bottomAppBar));
        }
    }
}
