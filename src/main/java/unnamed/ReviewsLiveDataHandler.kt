/*
 * Pushes each emitted review list, which may be null, into the timeline detail activity's adapter
 * through setList.
 */
package unnamed

import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class ReviewsLiveDataHandler(val activity: TimelineDetailActivity, val type: Int) {
    fun invoke(reviews: List<ReviewWithBuddy>?) {
        activity.adapter.setList(reviews)
    }
}
