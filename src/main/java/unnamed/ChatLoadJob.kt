/*
 * Coroutine body shaped as a two-argument function: invoke starts reload on the given
 * continuation, and reload asks the view model to rebuild its details for the current chat target.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Loads the chat's stored messages again and hands them to the room. */
class ChatLoadJob(
    private val viewModel: ChattingViewModel,
    private val isGroup: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * startCoroutineUninterceptedOrReturn runs reload on the caller's thread. It returns
     * COROUTINE_SUSPENDED if reload suspends, otherwise reload's result.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { reload() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun reload() {
        // Without a chat target id there is nothing to reload, so the job ends quietly.
        val chatId = viewModel.chatTargetId ?: return
        viewModel.reloadDetailsBlock(chatId, isGroup)
    }
}
