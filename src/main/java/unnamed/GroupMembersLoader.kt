/*
 * Loads the members of the chat's group room from the local chat database on the IO dispatcher and
 * publishes them to the view model's buddyList. Department rooms use the visible department
 * members, while temporary groups use the plain group member list.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class GroupMembersLoader(private val chatViewModel: ChattingViewModel) {
    suspend fun run() {
        if (!chatViewModel.isGroupLike) {
            Logger2.warn(TAG, "#initMembers, not group!")
            return
        }
        val result = mutableListOf<Buddy>()
        val room = chatViewModel.groupRoom
        // With no room, an empty list is still published so observers get a value.
        if (room == null) {
            chatViewModel.buddyList.value = result
            return
        }
        val repository = chatViewModel.chatRepository
        val gid = chatViewModel.chatTargetId
        val members = if (!room.isTempGroup) {
            withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(repository.appContext).getVisibleDeptMembers(gid)
            }
        } else {
            withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(repository.appContext).getGroupMembers(gid, false, false)
            }
        }
        // A null query result is treated as an empty list.
        result.addAll(members ?: mutableListOf<Buddy>())
        chatViewModel.buddyList.value = result
    }

    companion object {
        private const val TAG = "ChattingViewModel"
    }
}
