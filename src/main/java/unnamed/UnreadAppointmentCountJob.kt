/*
 * Fetches the unread appointment count on the IO dispatcher. Only when the call's first value is
 * zero does it post an event typed 1002 that carries the second value on the event bus. Any other
 * first value posts nothing.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.weldabex.api.WebServerIF

class UnreadAppointmentCountJob(
    private val scheduler: TreeSearch,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { WebServerIF.getInstance().getAppointmentUnreadCount() }
        if (result.first == 0) {
            val event = AvatarUpdatedEvent()
            event.type = 1002
            event.value = result.second
            EventBus.getDefault().post(event)
        }
    }
}
