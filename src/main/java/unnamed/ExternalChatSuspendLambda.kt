package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.contacts.OperationState

/**
 * Share of the link shown on the detail screen: the link is fetched again by its open id, so the
 * share screen gets its current url through shareState.
 */
class ExternalChatSuspendLambda(
    private val viewModel: ExternalChatViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a current link nothing is sent and nothing is shown.
        val link = viewModel.currentLink ?: return
        val server = viewModel.server()
        val result = server.runCatchingWT { server.getExternalChatLinkByOpenId(link.title.orEmpty()) }
        val fresh = result.getBodyItem("data")
        viewModel.shareState.value =
            if (result.isSuccess && fresh != null) OperationState.Success(fresh) else OperationState.Error()
    }
}
