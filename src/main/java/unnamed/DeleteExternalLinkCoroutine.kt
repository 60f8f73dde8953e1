/*
 * Deletes the view model's current external chat link through the shared WowServerIF client and
 * reports the outcome in deleteState as Success or Error. The client is rebuilt and stored back
 * into WowServerIF.instance before the call if needed, so later callers reuse it.
 */
package unnamed

import android.text.TextUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.contacts.OperationState

class DeleteExternalLinkCoroutine(
    private val viewModel: ExternalChatViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With no current link the id falls back to 0L, and that id is still sent to
        // deleteExternalChatLink.
        val linkID = viewModel.currentLink?.id ?: 0L
        val context = AppContext.getAppContext()
        val myUserId = MultiTypeDispatcher.readStoredValue(context)
        var api = WowServerIF.instance
        // Rebuilds the shared WowServerIF when it is missing, bound to another user, or its
        // database is closed.
        if (TextUtils.isEmpty(myUserId) || api == null || myUserId != api.uid ||
                api.accountManager == null || !api.accountManager.isOpen) {
            api = WowServerIF(context, myUserId)
            WowServerIF.instance = api
        }
        val server: WowServerIF = api
        val response = server.runCatchingWT { server.deleteExternalChatLink(linkID) }
        // The state is set once per run, after the server call returns, so observers see a single
        // result per deletion.
        viewModel.deleteState.value = if (response.isSuccess) OperationState.Success(Unit) else OperationState.Error()
    }
}
