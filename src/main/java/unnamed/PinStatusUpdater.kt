/*
 * Pins a chat target through the SMS model and reports the outcome to the view model's live data.
 * It can also run as a suspend lambda over a CoroutineScope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.weldabex.api.LatestChatTarget

class PinStatusUpdater(
    private val presenter: SmsViewModel,
    private val target: LatestChatTarget
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    suspend fun run() {
        val status = presenter.smsModel.setPinStatusToChatRoom(target)
        if (status == 0) {
            presenter.pinTargetLive.value = target
        } else {
            presenter.pinFailedLive.value = false
        }
    }
}
