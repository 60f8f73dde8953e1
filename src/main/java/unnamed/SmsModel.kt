/*
 * Wraps chat database and web server calls in suspend functions that switch to the IO dispatcher,
 * for use by the chat list. Marking a chat read resolves a message id, asks the server to mark
 * everything read, then updates local message rows and clears the unread marker. Other calls fetch
 * local or server chat targets, sync pinned rooms from the server's reply, and query PTT data.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import android.util.Pair
import org.weldabex.api.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.WeldaBexApplication

class SmsModel {

    /**
     * Clears only the local unread marker for the target; the server is not contacted.
     */
    suspend fun deleteMarkAsUnreadMessageStatus(chatTargetId: String) {
        withContext(Dispatchers.IO) {
            ChatDatabase.getInstance(WeldaBexApplication.instance).deleteChatUnread(chatTargetId)
        }
    }

    /**
     * Returns 0 at once when nothing is unread; otherwise returns the server's error number, or -1
     * when no request could be built or when the local update failed after the server reported
     * success.
     */
    suspend fun setMessagesReadCoroutine(chatTarget: LatestChatTarget): Int = withContext(Dispatchers.IO) {
        if (chatTarget.unreadCount <= 0) {
            return@withContext 0
        }
        val dbHelper = ChatDatabase.getInstance(WeldaBexApplication.instance)
        if (chatTarget.chatMessage.isUnread()) {
            chatTarget.chatMessage.readFlag = 1
        }
        var lastMessageId = chatTarget.lastMessageId
        // With no usable id, the newest message with iotype 2 in this chat supplies its
        // unique_key; if none is found the id stays -1, and if reads are unavailable it becomes 0
        // instead.
        if (lastMessageId <= 0L) {
            lastMessageId = -1L
            if (dbHelper.isReadUnavailable()) {
                dbHelper.releaseRead()
                lastMessageId = 0L
            } else {
                var cursor: Cursor? = null
                try {
                    cursor = dbHelper.database.query("chatmessage", arrayOf("unique_key"), "chattarget=? and iotype=?",
                        arrayOf(chatTarget.chatId, 2.toString()), null, null, "sentdate DESC", "1")
                    if (cursor != null && cursor.moveToFirst()) {
                        lastMessageId = cursor.getLong(0)
                    }
                } catch (e: Exception) {
                } finally {
                    // Both branches release the read handle, so each lookup attempt ends with
                    // exactly one releaseRead call.
                    ChatDatabase.closeCursor(cursor)
                    dbHelper.releaseRead()
                }
            }
        }
        val wowAPI = WebServerIF.getInstance3()
        val targetId = chatTarget.chatMessage.contactId
        val params = wowAPI.buildAuthParams()
        // A null auth result or empty contact id skips the request and yields -1.
        var errCode = if (params != null && !TextUtils.isEmpty(targetId)) {
            JsonHelper.parseErrNo(RetrofitUtil.execute("set_message_all_read", RetrofitUtil.createBizApi(false).setMessageAllRead(params, targetId, lastMessageId)))
        } else {
            -1
        }
        val chatId = chatTarget.chatMessage.contactId
        // Local rows are updated whatever the server answered: iotype 2 becomes 1, and for a chat
        // with the user's own uid iotype 5 also becomes 0.
        synchronized(dbHelper) {
            if (!dbHelper.isDbUnavailable()) {
                try {
                    val values = ContentValues()
                    values.put("iotype", 1)
                    dbHelper.database.update("chatmessage", values, "chattarget=? AND iotype=?", arrayOf(chatId, 2.toString()))
                    if (AppPreferences.getUid() == chatId) {
                        values.clear()
                        values.put("iotype", 0)
                        dbHelper.database.update("chatmessage", values, "chattarget=? AND iotype=?", arrayOf(chatId, 5.toString()))
                    }
                    dbHelper.deleteChatUnread(chatId)
                } catch (e: Exception) {
                    // Only a success code is replaced; e.g. server 0 plus a throwing update gives
                    // -1, while server 3 stays 3.
                    if (errCode == 0) {
                        errCode = -1
                    }
                }
            }
        }
        errCode
    }

    /**
     * isRestore picks the flag passed to fetchLatestChatTargets.
     */
    suspend fun getLatestMessageLocal(isRestore:Boolean) = withContext(Dispatchers.IO) {
        if (!isRestore) {
            ChatDatabase.getInstance(WeldaBexApplication.instance).fetchLatestChatTargets(false)
        }else{
            ChatDatabase.getInstance(WeldaBexApplication.instance).fetchLatestChatTargets(true)
        }.let { @Suppress("UNCHECKED_CAST") (it as ArrayList<LatestChatTarget>) }.apply {
            if (!AppPreferences.isShowDeptChat()) {
                // A target with no group room is kept, since null == false is false; only pinned
                // non-temporary group rooms are dropped.
                removeIf { it.pinned && it.groupChatRoom?.isTempGroup == false }
            }
        }
    }
    suspend fun getMoreLatestChatTarget() = withContext(Dispatchers.IO){
        AppPreferences.getInstance(WeldaBexApplication.instance)
        // The flag is set before the fetch, which starts from the stored oldest message id (0 if
        // never saved); only the first element of the result pair is returned.
        AppPreferences.setMoreLatestChatTargetInServer(true)
        WebServerIF.getInstance2(WeldaBexApplication.instance).fetchLatestChatTargets(AppPreferences.defaultPrefs.getLong("latest_chat_target_oldest_msg_id", 0L), false).first
    }

    suspend fun isPttActiveChannel(channelIds: ArrayList<String>) = withContext(Dispatchers.IO){
        WebServerIF.getInstance2(WeldaBexApplication.instance).getPttActiveChannels(channelIds)
    }

    /**
     * Pinned and read states are sent as 1 or 0; the error number is returned either way.
     */
    suspend fun setPinStatusToChatRoom(latestChatTarget: LatestChatTarget) = withContext(Dispatchers.IO){
        val result = WebServerIF.getInstance2(WeldaBexApplication.instance).setPinStatusToChatRoom(
            latestChatTarget.chatId,
            if (latestChatTarget.pinned) 1 else 0,
            if (latestChatTarget.isRead) 1 else 0
        )
        val errno = result.first
        val data = result.second
        if (errno == 0) {
            // 将服务器返回的置顶聊天室列表同步到本地
            val pinnedChatRooms = JsonUtils.getJsonArray(data, "pinned_chatrooms")
            val pinnedList = ArrayList<Pair<String, Int>>()
            if (pinnedChatRooms != null) {
                for (room in pinnedChatRooms.map { it.asJsonObject }) {
                    // A missing chatroom_id is stored as an empty string and a missing is_group as
                    // 0.
                    val chatroomId = JsonUtils.getString(room, "chatroom_id", null) ?: ""
                    val isGroup = JsonUtils.getInt(0, room, "is_group")
                    pinnedList.add(Pair(chatroomId, isGroup))
                }
            }
            // Runs only on errno 0, so a failed call leaves the local pinned list untouched.
            ChatDatabase.getInstance(WeldaBexApplication.instance).savePinnedTargets(pinnedList, true)
        }
        errno
    }

    suspend fun getAccountPttInfo() = withContext(Dispatchers.IO) {
        val webSrv = WebServerIF.getInstance2(WeldaBexApplication.instance)
        webSrv.getAccountPttInfo()
    }

}
