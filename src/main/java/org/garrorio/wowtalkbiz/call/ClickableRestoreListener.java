/*
 * Re-enables the hang-up and camera-switch buttons of a PersonalCallActivity when an animation
 * ends. The start, repeat and cancel callbacks only check their argument for null. The activity's
 * binding field is read again before each button, and a null binding throws an
 * uninitialized-property error that names mBinding.
 */
package org.garrorio.wowtalkbiz.call;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PersonalCallBinding;

public final class ClickableRestoreListener implements Animator.AnimatorListener {
    public final PersonalCallActivity activity;

    public ClickableRestoreListener(PersonalCallActivity personalCallActivity) {
        this.activity = personalCallActivity;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        PersonalCallBinding binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            // throwUninitializedPropertyAccessException always throws. The throw null only marks
            // for the compiler that this path ends here.
            throw null;
        }
        binding.actionHangup.setClickable(true);
        // Reading the field again means each button uses whatever binding the activity holds at
        // that moment.
        binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding.actionCameraSwitcher.setClickable(true);
    }
}
