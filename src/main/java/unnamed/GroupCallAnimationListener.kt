/*
 * Animator listener that, when the animation ends, detaches the overlay view, moves clickability
 * from the controls to the floating view, and queues the activity's delayed-finish runnable on the
 * UI thread; the other callbacks do nothing.
 */
package unnamed

import android.animation.Animator
import android.view.ViewGroup
import org.garrorio.wowtalkbiz.call.GroupCallActivity

class GroupCallAnimationListener(private val activity: GroupCallActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * The overlay must still have a parent here; after removal its parent is null and the cast to
     * ViewGroup throws.
     */
    override fun onAnimationEnd(animation: Animator) {
        (activity.mBinding.overlayView.parent as ViewGroup).removeView(activity.mBinding.overlayView)
        activity.mBinding.controlsView.isClickable = false
        activity.mBinding.floatingView.isClickable = true
        activity.runOnUiThread(activity.mDelayFinishRunnable)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
