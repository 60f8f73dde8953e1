/*
 * Tracks animators and which one is running: addAnimator attaches a shared end listener to each
 * animator and records a new handle, and that listener clears runningAnimator when the animator
 * that ended is the one stored there.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
    public final ArrayList<AnimatorTracker.AnimatorHandle> animatorHandles = new ArrayList();
    public ValueAnimator runningAnimator = null;
    public final AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            // Compared by identity, so an unrelated animator ending leaves the current one in
            // place.
            if (AnimatorTracker.this.runningAnimator == animator) {
                AnimatorTracker.this.runningAnimator = null;
            }
        }
    };

    public final void addAnimator(int[] states, ValueAnimator animator) {
        AnimatorTracker.AnimatorHandle handle = new AnimatorTracker.AnimatorHandle();
        animator.addListener(this.animationListener);
        this.animatorHandles.add(handle);
    }

    public static final class AnimatorHandle {
    }
}
