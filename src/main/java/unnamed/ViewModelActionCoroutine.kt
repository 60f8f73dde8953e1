package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

/** Once the deleted-target tip is confirmed, the chat's unread messages are all marked read. */
class ViewModelActionCoroutine(
    private val viewModel: ChattingViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.chatRepository.readAllUnreadMsg(viewModel.chatTargetId) }
            .startCoroutineUninterceptedOrReturn(completion)
}
