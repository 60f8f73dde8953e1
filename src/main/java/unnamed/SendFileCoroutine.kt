package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.weldabex.MediaPath
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Sends a picked document or archive at filePath as a file message of the chat (sendFileMsg: its checks, then the upload and send). */
class SendFileCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val filePath: String,
    private val viewModel: ChattingViewModel
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { sendFileMsg(viewModel, MediaPath(filePath, false), filePath) }.startCoroutineUninterceptedOrReturn(completion)
}
