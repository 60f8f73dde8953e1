/*
 * Stores the repository's notice flag for the current group room in isScrolledToEnd.
 */
package unnamed

import android.app.Application
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

class ChatNoticeUpdater(
    private val chattingViewModel: ChattingViewModel
) {
    suspend fun load() {
        // With no groupRoom, nothing is requested or published.
        val currentChatRoom = chattingViewModel.groupRoom ?: return
        val isShowNotice = chattingViewModel.chatRepository.setIsShowNoticeCoroutine(currentChatRoom, chattingViewModel.getApplication<Application>())
        chattingViewModel.isScrolledToEnd.value = isShowNotice
    }
}
