/*
 * Sends a recorded audio file as a chat message through the view model, then logs analytics event
 * "01_005". The wrapper class lets the suspend function be used as a CoroutineScope block: its
 * invoke starts the body with the caller's continuation.
 */
package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.sms.ChattingViewModel

suspend fun sendAudioMessageCoroutine(viewModel: ChattingViewModel, audioPath: String, duration: Int) {
    // Message type "d" carries the file path and duration. In the analytics call, the flag passed
    // is true for chats that are not buddy chats.
    viewModel.sendNewMessageDefaults("d", audioPath, null, duration)
    Analytics.getInstance().logEvent(viewModel.getApplication<Application>(), "01_005", !viewModel.isBuddyChat)
}

/** sendAudioMessageCoroutine as the coroutine body its Java callers launch. */
class SendAudioMessageCoroutine(
    private val viewModel: ChattingViewModel,
    private val audioPath: String,
    private val duration: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Runs the body at once on the calling thread without a dispatcher. It returns the suspension
     * marker if the body suspends, or its result otherwise.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { sendAudioMessageCoroutine(viewModel, audioPath, duration) }.startCoroutineUninterceptedOrReturn(completion)
}
