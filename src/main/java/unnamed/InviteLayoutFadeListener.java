/*
 * Hides the invite layout once its fade-out animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.garrorio.wowtalkbiz.call.GroupVCallActivity;

public final class InviteLayoutFadeListener extends AnimatorListenerAdapter {
    public final GroupVCallActivity activity;

    public InviteLayoutFadeListener(GroupVCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.binding.inviteLayout.setVisibility(View.GONE);
        // Alpha is reset to 1 once the view is gone, so the layout isn't invisible the next time
        // it is shown.
        activity.binding.inviteLayout.setAlpha(1f);
    }
}
