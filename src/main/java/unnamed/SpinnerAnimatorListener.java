/*
 * Drives the looping spinner of a CircularProgressDrawable. On start it resets the rotation count.
 * On each repeat it completes the current frame, saves the ring's trims and rotation as the next
 * starting point, and moves to the next color.
 */
package unnamed;

import android.animation.Animator;

public final class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final CircularProgressDrawable drawable;
    public final CircularProgressDrawable.Ring ring;

    public SpinnerAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        CircularProgressDrawable drawable = this.drawable;
        CircularProgressDrawable.Ring ring = this.ring;
        // Applying progress 1.0 first lands the ring on the cycle's end state, so the values saved
        // next continue seamlessly.
        drawable.applyTransformation(1.0f, ring, true);
        ring.mStartingStartTrim = ring.mStartTrim;
        ring.mStartingEndTrim = ring.mEndTrim;
        ring.mStartingRotation = ring.mRotation;
        // The modulo wraps the color index, so index 3 with 4 colors goes back to 0.
        ring.setColorIndex((ring.mColorIndex + 1) % ring.mColors.length);
        // When finishing was requested, the flag is cleared and the animator restarts with a 1332
        // ms duration instead of counting a rotation. The arrow is also turned off.
        if (drawable.mFinishing) {
            drawable.mFinishing = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (ring.mShowArrow) {
                ring.mShowArrow = false;
                return;
            }
            return;
        }
        // Whole rotations are counted only on repeats that are not finishing.
        drawable.mRotationCount += 1.0f;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.drawable.mRotationCount = 0.0f;
    }
}
