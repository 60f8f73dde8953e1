/*
 * State for a moment's detail screen, held as LiveData: the moment, its comment rows and one-off
 * events. loadMomentById shows the locally stored moment at once, then, like loadTimelineById,
 * runs fetch on the background executor. fetch asks the server for the moment and re-reads the
 * local row afterwards. It then either posts that row or, when the server answers with an error,
 * sets removedOnServer and posts EVENT_MOMENT_REMOVED. deleteMomentIfRemoved later uses that flag
 * to drop the local row.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.Moment
import org.weldabex.api.Review
import org.weldabex.api.WebServerIF

class TimelineDetailViewModel(application: Application) : AndroidViewModel(application) {
    val momentLiveData = MutableLiveData<Moment?>()
    val reviewsLiveData = MutableLiveData<List<ReviewWithBuddy>>()
    val eventLiveData = MutableLiveData<Int>()
    /**
     * Written by fetch on the background executor and read by deleteMomentIfRemoved, so it stays
     * false until a fetch has finished.
     */
    var removedOnServer = false

    fun loadTimelineById(remoteTimelineId: Long) {
        AppExecutors.background.execute { fetch(remoteTimelineId) }
    }

    fun loadMomentById(serverId: Long) {
        val moment = ChatDatabase.getInstance(getApplication()).getMomentByUniqueKey(serverId)
        if (moment != null) {
            // setValue, not postValue, because this runs on the caller's thread and the cached
            // moment should show before the server call starts.
            momentLiveData.value = moment
        }
        AppExecutors.background.execute { fetch(serverId) }
    }

    fun fetch(serverId: Long) {
        val errNo = WebServerIF.getInstance(getApplication()).getSingleMoment(serverId, true, false)
        val moment = ChatDatabase.getInstance(getApplication()).getMomentByUniqueKey(serverId)
        // Any error number other than 0 or -1 counts as removal; with 0 or -1 the re-read row is
        // posted if one exists.
        if (errNo != 0 && errNo != -1) {
            removedOnServer = true
            eventLiveData.postValue(EVENT_MOMENT_REMOVED)
        } else if (moment != null) {
            momentLiveData.postValue(moment)
        }
    }

    fun loadCommentReviews(reviews: List<Review>?) {
        val db = ChatDatabase.getInstance(getApplication())
        val items = ArrayList<ReviewWithBuddy>()
        for (review in reviews ?: emptyList()) {
            if (review.type != 1) {
                continue
            }
            // The author falls back from the review's own author, to a stored buddy looked up by
            // review.text, to a placeholder whose nickname is the author id.
            val buddy = review.author ?: db.getBuddy(review.text) ?: Buddy().also { it.nickname = review.authorId }
            var target: Buddy? = null
            // A time of -1 skips the reply target, leaving it null.
            if (review.time != -1L) {
                target = review.replyTo ?: db.getBuddy(review.createdAt)
            }
            items.add(ReviewWithBuddy(review, buddy, target))
        }
        reviewsLiveData.value = items
    }

    fun deleteMomentIfRemoved(moment: Moment?) {
        if (removedOnServer && moment != null) {
            ChatDatabase.getInstance(getApplication()).deleteMoment(moment.localId)
        }
    }

    companion object {
        const val EVENT_MOMENT_REMOVED = 1
    }
}
