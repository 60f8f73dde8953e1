package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.WebServerIF
import kotlin.coroutines.Continuation

/**
 * The mute button of a group chat row (MuteNoticeAction): the room's notice setting is switched on
 * the server (update_group_info, type 2) and stored when the server accepts it; otherwise the
 * previous setting comes back. The outcome is posted to noticeToggledLive.
 */
class ToggleNoticeBlock(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: SmsViewModel,
    private val target: LatestChatTarget
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val room = target.groupChatRoom ?: return
        room.isShowNotice = !room.isShowNotice
        val errno = withContext(Dispatchers.IO) { WebServerIF.getInstance3().updateGroupInfo(room, 2) }
        if (errno == 0) {
            withContext(Dispatchers.IO) { ChatDatabase.getInstance(viewModel.getApplication<Application>()).storeGroupChatRoom(room) }
        } else {
            Logger2.warn("SmsViewModel", "#toggleNotice, errno $errno")
            room.isShowNotice = !room.isShowNotice
        }
        viewModel.noticeToggledLive.postValue(errno == 0)
    }
}
