/*
 * When run, attaches the effect view to the reaction grid if it has no parent, then plays the
 * thanks animation on the given view.
 */
package unnamed

import android.view.View
import android.widget.GridLayout
import com.airbnb.lottie.LottieAnimationView
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter

class ThanksEffectTask(
    private val reactionGrid: GridLayout,
    private val effectView: View,
    private val adapter: MessageDetailAdapter,
    private val animationView: LottieAnimationView,
    private val kind: Int
) : Runnable {
    override fun run() {
        // addView throws for a child that already has a parent, so an attached view is not added
        // again.
        if (effectView.parent == null) reactionGrid.addView(effectView)
        MessageDetailAdapter.showThanksAnimation(animationView)
    }
}
