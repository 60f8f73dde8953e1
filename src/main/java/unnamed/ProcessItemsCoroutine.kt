/*
 * Wraps a suspend block as a coroutine body. invoke starts the block on the given completion
 * without dispatching it, and returns either the block's result or the suspension marker when
 * markMessagesRead suspends.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Marks the incoming messages among the room's shown items as read. */
class ProcessItemsCoroutine(
    private val viewModel: ChattingViewModel,
    private val items: List<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend {
            // Only ChatItem entries that are not separators count. An empty list still reaches
            // markMessagesRead.
            val messages = items.filterIsInstance<ChatItem>().filter { !it.isSeparator }.map { it.message }
            ChattingViewModel.markMessagesRead(viewModel, messages)
        }.startCoroutineUninterceptedOrReturn(completion)
}
