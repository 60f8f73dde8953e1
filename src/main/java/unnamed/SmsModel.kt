package unnamed

import android.util.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.WeldaBexApplication

class SmsModel {

    companion object {
        suspend fun deleteMarkAsUnreadMessageStatus(chatTargetId: String) {
            withContext(Dispatchers.IO) {
                ChatDatabase.getInstance(WeldaBexApplication.instance).deleteChatUnread(chatTargetId)
            }
        }
    }

    suspend fun getLatestMessageLocal(isRestore:Boolean) = withContext(Dispatchers.IO) {
        if (!isRestore) {
            ChatDatabase.getInstance(WeldaBexApplication.instance).fetchLatestChatTargets(false)
        }else{
            ChatDatabase.getInstance(WeldaBexApplication.instance).fetchLatestChatTargets(true)
        }.apply {
            if (!AppPreferences.isShowDeptChat()) {
                // When department chats are hidden, pinned entries whose group room is not
                // temporary are dropped. Entries with no group room stay, because null never
                // equals false.
                removeIf { it.pinned && it.groupChatRoom?.isTempGroup == false }
            }
        }
    }
    suspend fun getMoreLatestChatTarget() = withContext(Dispatchers.IO){
        AppPreferences.getInstance(WeldaBexApplication.instance)
        AppPreferences.setMoreLatestChatTargetInServer(true)
        // Paging starts from the stored oldest message id, or 0 when none is stored. Only the
        // first element of the returned pair is given back.
        WebServerIF.getInstance2(WeldaBexApplication.instance).fetchLatestChatTargets(AppPreferences.defaultPrefs.getLong("latest_chat_target_oldest_msg_id", 0L), false).first
    }

    suspend fun isPttActiveChannel(channelIds: ArrayList<String>) = withContext(Dispatchers.IO){
        WebServerIF.getInstance2(WeldaBexApplication.instance).getPttActiveChannels(channelIds)
    }

    suspend fun setPinStatusToChatRoom(latestChatTarget: LatestChatTarget) = withContext(Dispatchers.IO){
        val result = WebServerIF.getInstance2(WeldaBexApplication.instance).setPinStatusToChatRoom(
            latestChatTarget.chatId,
            if (latestChatTarget.pinned) 1 else 0,
            if (latestChatTarget.isRead) 1 else 0
        )
        val errno = result.first
        val data = result.second
        // Pins are saved locally only when errno is 0, and errno is returned either way.
        if (errno == 0) {
            // 将服务器返回的置顶聊天室列表同步到本地
            val pinnedChatRooms = JsonHelper.getJsonArray(data, "pinned_chatrooms")
            val pinnedList = ArrayList<Pair<String, Int>>()
            if (pinnedChatRooms != null) {
                for (room in pinnedChatRooms.map { it.asJsonObject }) {
                    // A missing chatroom_id is saved as an empty string, and a missing is_group as
                    // 0.
                    val chatroomId = JsonHelper.getString(room, "chatroom_id", null) ?: ""
                    val isGroup = JsonHelper.getInt(0, room, "is_group")
                    pinnedList.add(Pair(chatroomId, isGroup))
                }
            }
            ChatDatabase.getInstance(WeldaBexApplication.instance).savePinnedTargets(pinnedList, true)
        }
        errno
    }

    suspend fun getAccountPttInfo() = withContext(Dispatchers.IO) {
        val webSrv = WebServerIF.getInstance2(WeldaBexApplication.instance)
        webSrv.getAccountPttInfo()
    }

}
