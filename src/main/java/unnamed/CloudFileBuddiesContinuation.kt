package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Run once the members are loaded: looks up the owners of the cloud files on show again and shows
 * the list once more with them.
 */
class CloudFileBuddiesContinuation(
    private val viewModel: RemoteFileViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val shown = viewModel.filesLive.value ?: return
        withContext(Dispatchers.IO) { viewModel.attachBuddies(shown.first.filterNotNull()) }
        viewModel.filesLive.value = shown
    }
}
