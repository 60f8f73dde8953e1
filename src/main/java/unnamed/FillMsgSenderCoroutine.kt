/*
 * Loads the sender details of one message through ChattingViewModel, then calls the optional
 * callback once that load returns.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel
import org.garrorio.wowtalkbiz.sms.ChattingViewModel.Companion.loadSenderDetails

internal class FillMsgSenderCoroutine(
    private val viewModel: ChattingViewModel,
    private val message: ChatMessage3,
    private val callback: ResultSupplier<Unit>?,
) {
    suspend operator fun invoke() {
        loadSenderDetails(message, viewModel)
        callback?.getResult()
    }
}
