/*
 * Sends the string as a quick reply of type send_task.
 */
package unnamed

import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun sendTaskMsgSuspend(viewModel: ChattingViewModel, str: String) {
    viewModel.sendQuickReply("send_task", str)
}
