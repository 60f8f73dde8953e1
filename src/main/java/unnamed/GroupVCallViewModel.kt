/*
 * Builds a group video call's member rows from user ids off the main thread and publishes them
 * through LiveData.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase

class GroupVCallViewModel(application: Application) : AndroidViewModel(application) {
    val members = MutableLiveData<ArrayList<AgoraBuddy>>()

    fun loadMembers(ids: List<String>) {
        // The ids are copied before the coroutine starts, so later changes to the caller's list
        // don't reach the background loop.
        val uids = ArrayList(ids)
        viewModelScope.launch(Dispatchers.IO) {
            val database = ChatDatabase.getInstance(getApplication())
            val list = ArrayList<AgoraBuddy>()
            for (uid in uids) {
                // An id with no local buddy still gets a row, holding a bare Buddy marked
                // notInLocalDb.
                val buddy = database.getBuddy(uid) ?: Buddy(uid).also { it.notInLocalDb = true }
                // A non-numeric uid becomes 0 through JsonUtils.toInt; for example, "abc" gives 0.
                list.add(AgoraBuddy(JsonUtils.toInt(uid), buddy))
            }
            // postValue is used because this runs on an IO thread.
            members.postValue(list)
        }
    }
}
