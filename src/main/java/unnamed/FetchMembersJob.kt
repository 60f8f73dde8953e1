/*
 * Suspend lambda body that only calls syncMembers(false) on the company structure view model;
 * neither the scope nor the continuation plays any part.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FetchMembersJob(
    private val viewModel: CompanyStructureViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.syncMembers(false)
    }
}
