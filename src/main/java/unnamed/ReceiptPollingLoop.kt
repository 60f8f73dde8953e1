/*
 * Polls message receipts by running GetMsgReceiptsCoroutine on the IO dispatcher, up to
 * Integer.MAX_VALUE times, until the calling coroutine is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun receiptPollingLoop(viewModel: ChattingViewModel) {
    repeat(Integer.MAX_VALUE) {
        Logger2.log("ChattingViewModel", "#getReceiptPolling...")
        @Suppress("UNCHECKED_CAST")
        withContext(
            Dispatchers.IO,
            GetMsgReceiptsCoroutine(viewModel.chatRepository, null) as suspend CoroutineScope.() -> Any?
        )
        // 600000 ms is ten minutes, counted only after the previous poll has finished.
        delay(600000L)
    }
}
