/*
 * A single AnimatorListenerAdapter whose behaviour is fixed by the type code given at
 * construction, and which casts target to the class that code expects. Code 0 notifies every
 * DrawableTarget of an AnimatedDrawable on start and on end. Code 1 advances a ColorCycleAnimation
 * index on each repeat, code 2 enables a controller on start, code 3 restarts a LoopingAnimation
 * on end, and code 4 keeps a running flag on an AnimationTracker. A callback with no case for the
 * code falls through to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

public final class AnimatorDispatcher extends AnimatorListenerAdapter {

    /**
     * Picks the branch in each callback. A target of the wrong class for its code fails with
     * ClassCastException only when a callback that casts for that code fires.
     */
    public final int type;

    public final Object target;

    public AnimatorDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }


    @Override
    public void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                // Iterating a snapshot means a target that adds or removes entries in
                // drawable.targets during its callback does not disturb this loop.
                ArrayList arrayList = new ArrayList(drawable.targets);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((DrawableTarget) arrayList.get(i)).onPrepareLoad(drawable);
                }
                return;
            case 3:
                LoopingAnimation animation = (LoopingAnimation) target;
                // reset() runs before start(), so each new pass begins from the reset state.
                animation.reset();
                animation.animator.start();
                return;
            case 4:
                // running is cleared here and set to true in onAnimationStart, so it tracks
                // whether the animator is between start and end.
                super.onAnimationEnd(animator);
                ((AnimationTracker) target).running = false;
                return;
            default:
                super.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (type) {
            case 1:
                super.onAnimationRepeat(animator);
                ColorCycleAnimation animation = (ColorCycleAnimation) target;
                // Steps four entries forward and wraps around the color array. For example, with 8
                // colors, index 6 becomes (6 + 4) % 8 = 2.
                animation.index = (animation.index + 4) % animation.pattern.colors.length;
                return;
            default:
                super.onAnimationRepeat(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (type) {
            case 0:
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                ArrayList arrayList = new ArrayList(drawable.targets);
                int size = arrayList.size();
                // This is the same snapshot loop as in onAnimationEnd, but here each target gets
                // onLoadFailed.
                for (int i = 0; i < size; i++) {
                    ((DrawableTarget) arrayList.get(i)).onLoadFailed(drawable);
                }
                return;
            case 2:
                ((ControlledAnimation) target).controller.setEnabled(true);
                return;
            case 4:
                super.onAnimationStart(animator);
                ((AnimationTracker) target).running = true;
                return;
            default:
                super.onAnimationStart(animator);
        }
    }
}
