/*
 * Review callback for the timeline detail screen: each received review is handed to showReplyInput
 * on the activity.
 */
package unnamed

import org.weldabex.api.Review
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ReviewItemActions(val activity: TimelineDetailActivity, val type: Int) : ReviewListener {
    override fun onReviewReceived(review: Review) {
        activity.showReplyInput(review)
    }
}
