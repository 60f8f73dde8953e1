/*
 * Pairs a review with its author buddy and an optional target buddy; targetId and content are read
 * straight from the review's time and replyToName.
 */
package unnamed

import org.weldabex.api.Buddy
import org.weldabex.api.Review

class ReviewWithBuddy(@JvmField val review: Review, @JvmField val buddy: Buddy, @JvmField val targetBuddy: Buddy?) {
    val targetId: Long
        get() = review.time

    val content: String?
        get() = review.replyToName
}
