package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.contacts.ContactListHelper

/**
 * The WPS calendar page's address (WpsCalendarWebActivity.loadPage): the server's sign-in URL goes
 * to the page's urlData, which its web view loads; otherwise the errno goes to errorCodeData, on
 * which the page tells of the failure and closes.
 */
class WpsCalendarUrlContinuation(
    private val viewModel: FaqViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { load() }.startCoroutineUninterceptedOrReturn(completion)

    private suspend fun load() {
        val server = ContactListHelper.server()
        val result = server.runCatchingWT { FetchWpsCalendarUrlAction(server).run() }
        // The URL is read only on errno 0, as the action leaves it null on failure.
        val url = if (result.errno == 0) result.getBodyItem("data") else null
        if (url != null) {
            viewModel.urlData.postValue(url)
        } else {
            viewModel.errorCodeData.postValue(result.errno)
        }
    }
}
