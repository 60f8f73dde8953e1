/*
 * When an animation ends, hides the thumbnail in the given CallStatusViewHolder and shows the
 * activity's video-calling layout. It then re-enables the hang-up and camera-switch buttons. The
 * other three callbacks only check their argument for null. Each binding access reads
 * activity.binding again and throws, naming mBinding, if the binding is still null.
 */
package org.garrorio.wowtalkbiz.call;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PersonalCallBinding;

public final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    public final PersonalCallActivity.CallStatusViewHolder overlay;
    public final PersonalCallActivity activity;

    public VisibilityAnimatorListener(PersonalCallActivity.CallStatusViewHolder viewHolder, PersonalCallActivity personalCallActivity) {
        this.overlay = viewHolder;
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
        // This step uses the view holder, not the binding. The thumbnail is therefore already
        // hidden if a binding check below throws.
        this.overlay.photoThumbView.setVisibility(View.GONE);
        PersonalCallBinding binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // The video layout is shown before the controls become clickable again. Both buttons stay
        // unclickable if the binding is missing at any step.
        binding.videoCallingLayout.setVisibility(View.VISIBLE);
        binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding.actionHangup.setClickable(true);
        binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding.actionCameraSwitcher.setClickable(true);
    }
}
