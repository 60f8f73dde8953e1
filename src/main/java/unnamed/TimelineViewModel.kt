/*
 * Sends a moment's read-later setting to the server on the background executor; readLater is
 * passed negated.
 */
package unnamed

import androidx.lifecycle.ViewModel
import org.weldabex.api.WebServerIF

class TimelineViewModel : ViewModel() {
    fun refreshMoment(serverId: Long, readLater: Boolean) {
        AppExecutors.background.execute {
            WebServerIF.getInstance(AppContext.getContext()).setTimelineReadLater(listOf(serverId), !readLater)
        }
    }
}
