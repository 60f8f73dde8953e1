/*
 * Suspend function object that, when invoked, loads the reply members for the group through the
 * view model; the completion argument is not kept.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class AllListLoadJob(
    private val viewModel: ReplyMembersViewModel,
    private val isDept: Boolean,
    private val groupId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadReplyMembers(viewModel, isDept, groupId, null)
    }
}
