/*
 * Loads the sender's details when the buddy is missing, then builds the message's reference span
 * and posts the message and span together. The class adapts this suspend function into the
 * two-argument lambda that coroutine builders accept.
 */
package unnamed

import android.text.SpannableString
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun fillReferenceMsg(message: ChatMessage3, viewModel: ChattingViewModel) {
    if (message.isBuddyMissing()) {
        // The loading state is true only while the sender details are being loaded.
        viewModel.loadingState.postValue(true)
        ChattingViewModel.loadSenderDetails(message, viewModel)
        viewModel.loadingState.postValue(false)
    }
    val referenceSpan: SpannableString = viewModel.buildReferenceSpan(message)
    viewModel.messageSpan.postValue(Pair2(message, referenceSpan))
}

/** fillReferenceMsg as the coroutine body its Java callers launch. */
class FillReferenceMsgCoroutine(
    private val message: ChatMessage3,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: ChattingViewModel
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Starts the body directly on the given continuation, returning COROUTINE_SUSPENDED if it
     * suspends and its result otherwise.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { fillReferenceMsg(message, viewModel) }.startCoroutineUninterceptedOrReturn(completion)
}
