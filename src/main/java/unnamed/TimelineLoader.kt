/*
 * Publishes only the second element of the repository's timeline result for timelineId.
 */
package unnamed

class TimelineLoader(
    private val viewModel: TimelineViewModel,
    private val timelineId: Long
) {
    suspend fun load() {
        viewModel.timeline.value = viewModel.repository.getTimeline(timelineId).second
    }
}
