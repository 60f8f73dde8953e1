package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun consultantChatRoomCoroutine(viewModel: ChattingViewModel, roomId: String) {
    withContext(Dispatchers.IO) {
        // The fetch runs on the IO dispatcher, so the caller's thread is not blocked while it
        // waits.
        consultantChatRoomFetch(roomId)
    }
}
