/*
 * Holds notice and moment state as LiveData and starts the server and database work that fills it.
 * Each MutableLiveData is paired with a read-only LiveData view of the same object for observers.
 * Notice loading runs in coroutines in the view model's own scope, so that work ends when the view
 * model is cleared. The unread count and buddy refreshes run on the background executor, while
 * fetchMomentById runs on its caller's thread.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.Triple
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.Moment
import org.weldabex.api.Task
import org.weldabex.api.WebServerIF

class MomentViewModel : ViewModel() {
    val departmentLiveData = MutableLiveData<Triple<Boolean, Int, List<Any?>>>()
    val departmentLiveDataView: LiveData<Triple<Boolean, Int, List<Any?>>> = departmentLiveData
    val momentLiveData = MutableLiveData<Triple<Int, Moment?, Long>>()
    val momentLiveDataView: LiveData<Triple<Int, Moment?, Long>> = momentLiveData
    val taskLiveData = MutableLiveData<Pair<Int, Task?>>()
    val taskLiveDataView: LiveData<Pair<Int, Task?>> = taskLiveData
    val permissionLiveData = MutableLiveData<Boolean>()
    val permissionLiveDataView: LiveData<Boolean> = permissionLiveData
    val buddyLiveData = MutableLiveData<Buddy>()
    val buddyLiveDataView: LiveData<Buddy> = buddyLiveData

    fun loadNoticesTask() {
        NetworkUtils.getViewModelCoroutineScope(this).launch {
            LoadNoticesTask(this@MomentViewModel).load()
        }
    }

    fun loadEarlierNotices(earliestNotifyId: Long, mergedLikeTimelineIds: List<Long>) {
        NetworkUtils.getViewModelCoroutineScope(this).launch {
            EarlierWowNoticesLoader(this@MomentViewModel, earliestNotifyId, mergedLikeTimelineIds).load()
        }
    }

    fun refreshData() {
        NetworkUtils.getViewModelCoroutineScope(this).launch {
            ClearNoticeAction(this@MomentViewModel).run()
        }
    }

    fun updateWowNoticesUnreadCount() {
        // The count is stored only when the call's first value is 0, and only then is the event
        // with type 2001 posted.
        AppExecutors.background.execute {
            val result = WebServerIF.getInstance(AppContext.getContext()).getUnreadNotifyCount()
            if (result.first == 0) {
                AppPreferences.prefs.edit().putInt("unread_count_of_wow_notices", result.second).apply()
                val event = AvatarUpdatedEvent()
                event.type = 2001
                EventBus.getDefault().post(event)
            }
        }
    }

    fun clearNotice(userId: String) {
        AppExecutors.background.execute {
            val context = AppContext.getContext()
            if (WebServerIF.getInstance(context).fetchBuddy(userId, false) == 0) {
                // The buddy is read from the database only after a fetch that returns 0. postValue
                // is used because this runs on a background thread.
                ChatDatabase.getInstance(context).getBuddy(userId)?.let { buddyLiveData.postValue(it) }
            }
        }
    }

    /**
     * Blocks on the server call in the caller's thread. The moment is read from the database only
     * when errNo is 0; otherwise it is null.
     */
    fun fetchMomentById(serverId: Long): Pair<Int, Moment?> {
        val context = AppContext.getContext()
        val errNo = WebServerIF.getInstance(context).getSingleMoment(serverId, true, false)
        return Pair(errNo, if (errNo == 0) ChatDatabase.getInstance(context).getMomentByUniqueKey(serverId) else null)
    }

    fun openUrl(url: String) {
        // NEW_TASK lets the view start from a context that is not an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.getContext().startActivity(intent)
    }

    fun isMomentVisible(moment: Moment?): Boolean {
        // A null moment is never visible.
        return moment != null && moment.canView(AppContext.getContext())
    }
}
