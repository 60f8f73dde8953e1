package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Sends a picked document or archive at filePath as a file message of the chat, the file uploaded first. */
class SendFileCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val filePath: String,
    private val viewModel: ChattingViewModel
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.sendMediaMessage("u", filePath, null) }.startCoroutineUninterceptedOrReturn(completion)
}
