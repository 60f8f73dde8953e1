/*
 * Hides both floating-button layouts of the fragment, timeline and task, once a collapse animation
 * ends. Hiding only at the end keeps them visible while the animation runs; GONE frees their
 * layout space.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FabCollapseAnimatorListener extends AnimatorListenerAdapter {
    public final WowTabFragment fragment;
    public final DispatchListener listener;

    public FabCollapseAnimatorListener(WowTabFragment fragment, DispatchListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.timelineFabLayout.setVisibility(View.GONE);
        fragment.taskFabLayout.setVisibility(View.GONE);
    }
}
