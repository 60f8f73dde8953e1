package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The refresh button of the link-code page (LinkCodeBinding): the external chat link gets a new
 * four-digit code, as a new link gets one (ExternalChatViewModel.loadLinkIcon).
 */
class RefreshLinkCodeAction(
    private val viewModel: ExternalChatViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.linkCode.postValue(viewModel.loadLinkIcon(null).value)
    }
}
