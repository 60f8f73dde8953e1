package unnamed

import android.app.Application
import org.weldabex.api.model.json.UploadWpsCloudFile
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

@qB(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel\$sendWpsCloudDriveMsgAfterUpload\$1", f = "ChattingViewModel.kt", l = [2155], m = "invokeSuspend")
class WpsCloudSendSuspendLambda(
    val viewModel: ChattingViewModel,
    val uploadFile: UploadWpsCloudFile?,
    val newMsg: ChatMessage3,
    val notify: Boolean,
    continuation: Hv<Any?>?
) : CV0(2, continuation), wU {

    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun r(o: Any?, o1: Any?): Any? {
        return (s(o1 as Hv<Any?>, o) as WpsCloudSendSuspendLambda).u(g41.a)
    }

    override fun s(hv: Hv<Any?>, o: Any?): Hv<Any?> {
        return WpsCloudSendSuspendLambda(viewModel, uploadFile, newMsg, notify, hv)
    }

    override fun u(o: Any?): Any? {
        val coroutineSuspended = Mw.COROUTINE_SUSPENDED
        val state = this.label
        if (state == 0) {
            NF0.b(o)
            val viewModel = this.viewModel
            // Without a chat target or an upload result, nothing is sent and the coroutine
            // finishes.
            if (viewModel.chatTargetId == null) {
                return g41.a
            }
            val uploadFile = this.uploadFile ?: return g41.a
            Analytics.getInstance().logEvent(viewModel.getApplication<Application>(), "01_012", !viewModel.isBuddyChat)
            val qkCreateMessageWithDefaults = ChattingViewModel.`createMessageWithDefaults$default`(this.viewModel, "wcf", null, null, null, 60)
            qkCreateMessageWithDefaults.setWpsFileContent(newMsg.fileExtension, uploadFile, notify)
            // The started flag is set and the message added to the list before sending, so it
            // shows while the send runs.
            viewModel.messageSendStarted.postValue(true)
            viewModel.addMessageToList(qkCreateMessageWithDefaults, false)
            // label is set before the call so a suspended resume goes to state 1.
            this.label = 1
            if (ChattingViewModel.`sendMessageWithDefaults$default`(viewModel, qkCreateMessageWithDefaults, false, this, 6) === coroutineSuspended) {
                return coroutineSuspended
            }
        } else {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            NF0.b(o)
        }
        return g41.a
    }
}
