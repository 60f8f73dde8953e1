/*
 * Requests receipts of incoming messages through the shared WebServerIF, wrapped in
 * runCatchingWT2. The class adapts this to a suspend block with a CoroutineScope receiver. It
 * ignores both the scope and the completion argument.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.weldabex.api.WebServerIF

suspend fun incomingReceiptsLambda(caller: TreeSearch) {
    val server = WebServerIF.getInstance(AppContext.getContext())
    server.runCatchingWT2(ReceiptsOfIncomingMsg(server))
}

/** The block NetworkStateChangeReceiver launches in the Application's scope: the function above. */
class IncomingReceiptsLambda(
    private val caller: TreeSearch,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = incomingReceiptsLambda(caller)
}
