/*
 * Drops the behavior's reference to its current animation when an animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class BehaviorAnimatorListener extends AnimatorListenerAdapter {

    public final ExpandableTransformationBehavior behavior;


    public BehaviorAnimatorListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Animator also calls onAnimationEnd after cancel(), so a cancelled animation is cleared too.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        this.behavior.currentAnimation = null;
    }
}
