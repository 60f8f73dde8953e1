/*
 * Ties an animator's lifecycle to the held revealWidget, calling its a() when an animation starts
 * and its b() when it ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {

    public final com.google.android.material.circularreveal.c revealWidget;

    public CircularRevealAnimatorListener(com.google.android.material.circularreveal.c cVar) {
        this.revealWidget = cVar;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so b() runs for cancelled animations
        // as well.
        this.revealWidget.b();
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.revealWidget.a();
    }
}
