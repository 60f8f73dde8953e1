package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.contacts.OperationState

/**
 * 远程设置外链到期时间
 */
class SetExpirationRemoteContinuation(
    private val viewModel: ExternalChatViewModel,
    private val expiration: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val link = viewModel.currentLink ?: return
        val server = viewModel.server()
        val result = server.runCatchingWT { server.updateExternalChatLinkExpiration(link.id, expiration) }
        // Local state and the shown date change only after the server accepts the expiration.
        // On failure only the error state is set.
        if (result.isSuccess) {
            link.expireTime = expiration
            viewModel.detailResult.value = Pair(expiration, OperationState.Success(link))
        } else {
            viewModel.detailResult.value = Pair(expiration, OperationState.Error())
        }
    }
}
