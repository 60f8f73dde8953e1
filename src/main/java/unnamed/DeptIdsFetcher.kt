/*
 * Fetches a member's group ids from the chat database on the IO dispatcher, keeping callers off
 * blocking work.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase

class DeptIdsFetcher {

    suspend fun getDeptIdsViaMemberId(memberId: String): Set<String> {
        return withContext(Dispatchers.IO) {
            ChatDatabase.getInstance(AppContext.getContext()).getGroupIdsOfMember(memberId)
        }
    }
}
