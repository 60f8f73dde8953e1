/*
 * Loads reply members into LiveData: the given uids' buddies when uidSet is set, otherwise the
 * group's members. For a department view it also loads the child groups of the group's root
 * department, or an empty list when there is no root.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.GroupChatRoom

class ReplyMembersViewModel(application: Application) : AndroidViewModel(application) {
    val membersLiveData = MutableLiveData<ArrayList<Buddy>>()
    val deptLiveData = MutableLiveData<List<GroupChatRoom>>()
}

suspend fun loadReplyMembers(viewModel: ReplyMembersViewModel, isDept: Boolean, groupId: String, uidSet: Set<String>?) {
    val app = viewModel.getApplication<Application>()
    val members = withContext(Dispatchers.IO) {
        val db = ChatDatabase.getInstance(app)
        if (uidSet != null) ArrayList(db.getBuddiesByUids(uidSet, false).values)
        else ArrayList<Buddy>(db.getGroupMembers(groupId))
    }
    // value is set after withContext returns to the caller's dispatcher, so the caller must run on
    // the main thread. Members are published before the departments load.
    viewModel.membersLiveData.value = members
    if (isDept) {
        val depts = withContext(Dispatchers.IO) {
            val rooms = ArrayList<GroupChatRoom>()
            @Suppress("UNCHECKED_CAST")
            rooms.addAll(ChatDatabase.getInstance(app).getGroupRoomsByGroupId(groupId) as List<GroupChatRoom>)
            DeptTreeBuilder.findRoot(app, rooms)?.childGroups ?: ArrayList<GroupChatRoom>()
        }
        viewModel.deptLiveData.value = depts
    }
}
