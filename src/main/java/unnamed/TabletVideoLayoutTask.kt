/*
 * When run, sets the timeline detail video container's height to three quarters of the screen
 * width.
 */
package unnamed

import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

class TabletVideoLayoutTask(val activity: TimelineDetailActivity, val type: Int) : Runnable {
    override fun run() {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val layoutParams = activity.videoLayout.container.layoutParams
        // The multiply happens before the integer divide, so 1080 px wide gives 3240 / 4 = 810 px.
        layoutParams.height = screenWidth * 3 / 4
        activity.videoLayout.container.layoutParams = layoutParams
    }
}
