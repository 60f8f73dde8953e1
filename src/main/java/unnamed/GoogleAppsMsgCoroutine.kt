/*
 * Sends the given message as a quick reply through the view model.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun googleAppsMsgCoroutine(viewModel: ChattingViewModel, message: String) {
    viewModel.sendQuickReply("x", message)
}
