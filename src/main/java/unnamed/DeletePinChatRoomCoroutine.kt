/*
 * Unpins a chat room. A nonzero pin status result posts false to pinFailedLive. Otherwise it
 * clears the unread mark and deletes the pinned record, messages and cache in turn on the IO
 * dispatcher. It then posts the room and launches onPinChatRoomDeleted without waiting for it.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.LatestChatTarget

suspend fun SmsViewModel.deletePinChatRoom(chatRoom: LatestChatTarget) {
    if(smsModel.setPinStatusToChatRoom(chatRoom) != 0){
        chatRoom.isRead = !chatRoom.isRead
        pinFailedLive.postValue(false)
    }else{
        val pinChatId = chatRoom.chatId
        smsModel.deleteMarkAsUnreadMessageStatus(pinChatId)
        withContext(Dispatchers.IO){
            deletePinnedChatRecord(pinChatId)
        }
        withContext(Dispatchers.IO){
            deletePinnedChatMessages(pinChatId)
        }
        withContext(Dispatchers.IO){
            deletePinnedChatCache(pinChatId)
        }

        pinTargetLive.postValue(chatRoom)

        viewModelScope.launch {
            onPinChatRoomDeleted(chatRoom)
        }
    }
}
