package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun incomingReceiptsLambda(caller: TreeSearch) {

    // Only forces caller.found to initialize; nothing is returned.
    caller.found.ensureInitialized()
}

/** The block NetworkStateChangeReceiver launches in the Application's scope: the function above. */
class IncomingReceiptsLambda(
    private val caller: TreeSearch,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = incomingReceiptsLambda(caller)
}
