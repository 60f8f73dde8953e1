/*
 * Fetches one consultant chatroom by id on the IO dispatcher, saves the parsed rooms to the chat
 * database and returns the server's error number. The suspend wrapper ignores that number and does
 * not use its view model.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun consultantChatRoomCoroutine(viewModel: ChattingViewModel, roomId: String) {
    withContext(Dispatchers.IO) {
        consultantChatRoomFetch(roomId)
    }
}

fun consultantChatRoomFetch(roomId: String): Int {
    val params = WebServerIF.getInstance().buildAuthParams() ?: return -1
    val resp = RetrofitUtil.execute("get_consultant_chatrooms", RetrofitUtil.createBizApi(false).getConsultantChatroomById(params, roomId))
    val rooms = ArrayList<ConsultChatroom>()
    // Missing fields become empty strings or zeros; a missing body array leaves the list empty.
    JsonHelper.getBodyArray(resp, "get_consultant_chatrooms")?.forEach {
        val room = it.asJsonObject
        rooms.add(ConsultChatroom(
            JsonUtils.getString(room, "consultant_chatroom_id", ""),
            JsonUtils.getString(room, "room_type", ""),
            JsonUtils.getString(room, "title", ""),
            JsonUtils.getInt(0, room, "is_active"),
            JsonUtils.getInt(0, room, "is_delete"),
            JsonUtils.getLong(room, "created_at", 0L)
        ))
    }
    // Rooms are saved before the error number is parsed.
    ChatDatabase.getInstance(AppContext.getContext()).saveConsultChatrooms(rooms)
    return JsonHelper.parseErrNo(resp)
}
