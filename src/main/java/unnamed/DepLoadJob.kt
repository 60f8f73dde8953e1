/*
 * A coroutine body that, invoked in any scope, runs loadReplyMembers with the view model,
 * department flag, group id and optional uid set it was built with.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DepLoadJob(
    private val viewModel: ReplyMembersViewModel,
    private val isDept: Boolean,
    private val groupId: String,
    private val uidSet: Set<String>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadReplyMembers(viewModel, isDept, groupId, uidSet)
    }
}
