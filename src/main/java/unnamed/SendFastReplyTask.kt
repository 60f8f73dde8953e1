/*
 * Wraps the send in a suspend block started directly on the caller's continuation, so invoke
 * returns either the result or the suspended marker.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Sends a chosen fast reply as a text message of the chat. */
class SendFastReplyTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val content: String?,
    private val viewModel: ChattingViewModel
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * A null content is sent as an empty string; the scope goes unused.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.sendTextMessage(content.orEmpty(), false, null, null, null) }.startCoroutineUninterceptedOrReturn(completion)
}
