package unnamed

import kotlin.Triple

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget

class SmsViewModel(app: Application) : AndroidViewModel(app) {
    val smsModel = SmsModel()
    val readStatusLive = MutableLiveData<Boolean>()
    val readResultLive = MutableLiveData<Triple<LatestChatTarget, Boolean, Int>>()
    val pinTargetLive = MutableLiveData<LatestChatTarget>()
    val pinFailedLive = MutableLiveData<Boolean>()
    /** The latest chat targets stored here, and their unread total (the chats tab shows both). */
    val targetsLive = MutableLiveData<List<LatestChatTarget>>()
    val unreadCountLive = MutableLiveData<Int>()
    /** A target whose chat was deleted (DeleteChatBlock), and whether a mute switch went through (ToggleNoticeBlock). */
    val deletedTargetLive = MutableLiveData<LatestChatTarget>()
    val noticeToggledLive = MutableLiveData<Boolean>()
    /** The clients this account is logged in on by a scanned code (get_online_client), empty for none. */
    val qrLoginStatus = MutableLiveData<String>()

    fun getQRLoginStatus() {
        viewModelScope.launch { qrLoginStatusCoroutine2(this@SmsViewModel) }
    }

    /** Fetches the offline messages and the consultation rooms (RefreshOfflineMessageCoroutine). */
    fun refreshOfflineMessage() {
        CoroutineLauncher.launch(viewModelScope, null, RefreshOfflineMessageCoroutine(this, null), 3)
    }

    /** The running reads of the list and of its unread total: a new read replaces one still running, whose older rows would land last. */
    var conversationsJob: Job? = null
    var unreadCountJob: Job? = null

    fun loadConversations() {
        conversationsJob?.cancel()
        conversationsJob = viewModelScope.launch { targetsLive.postValue(smsModel.getLatestMessageLocal(false)) }
    }

    fun loadUnreadCounts() {
        unreadCountJob?.cancel()
        unreadCountJob = viewModelScope.launch { unreadCountLive.postValue(smsModel.getLatestMessageLocal(false).sumOf { it.unreadCount }) }
    }

    fun deletePinnedChatRecord(chatId: String) {
        ChatDatabase.getInstance(getApplication()).database.delete("pinned_chat_targets", "target_id=?", arrayOf(chatId))
    }

    fun deletePinnedChatMessages(chatId: String) {
        ChatDatabase.getInstance(getApplication()).deleteChatMessages(1, chatId, null)
    }

    fun deletePinnedChatCache(chatId: String) {
        ChatDatabase.getInstance(getApplication()).database.delete("chatmessage_latest_target", "target_id=?", arrayOf(chatId))
    }

    fun onPinChatRoomDeleted(chatRoom: LatestChatTarget) {
        ChatDatabase.notifyChange2("chatmessage_latest_target", chatRoom.chatId)
    }
}
