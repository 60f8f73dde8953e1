/*
 * Fetches a moment by a notice's server id on the IO dispatcher, then publishes to momentLiveData
 * an error code, the moment or null, and the notice's review id.
 */
package unnamed

import kotlin.Triple
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.TimelineNotice

suspend fun clickedTimeline(
    ra: MomentViewModel,
    notice: TimelineNotice
) {
    val serverId = notice.serverId
    val (err, moment) = withContext(Dispatchers.IO) {
        ra.fetchMomentById(serverId)
    }
    // For code 1008 the notice URL is opened in a separate coroutine unless the sender is hidden,
    // and no moment is published.
    if(err == 1008){
        val sender = notice.buddy
        if (sender == null || !sender.hidden) {
            val url = notice.getUrl()
            if (url != null) {
                NetworkUtils.getViewModelCoroutineScope(ra).launch{
                    ra.openUrl(url)
                }
            }
        }
        ra.momentLiveData.value = Triple(err, null, notice.reviewId)
        return
    }
    // A moment that may not be shown is reported with code 3044 and no content
    if (!ra.isMomentVisible(moment)) {
        ra.momentLiveData.value = Triple(3044, null, notice.reviewId)
    } else {
        ra.momentLiveData.value = Triple(err, moment, notice.reviewId)
    }
}
