package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** 임시 그룹 채팅 해산. 결과 코드는 showErrorCode 로 처리. */
suspend fun disbandTempGroup(viewModel: ChattingViewModel) {
    // Without a chat target, no request is sent and nothing is shown.
    val targetId = viewModel.chatTargetId ?: return
    val errno = withContext(Dispatchers.IO) { requestDisbandTempGroup(targetId) }
    showErrorCode(errno, viewModel.unreadCount)
}
