/*
 * Fetches a chat result for a given id through the shared WowServerIF client. Before the request
 * it checks the client against the stored current user id and the account manager's open state,
 * and replaces the shared instance when needed.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import org.weldabex.api.model.json.APIResult

class ChatApiHelper {

    companion object {
        val TAG = ChatApiHelper::class.simpleName
    }

    suspend fun fetchChatResult(l: Long): Pair2<Int, Any?> {
        val appContext: Context = AppContext.get()!!
        val currentUserId: String? = MultiTypeDispatcher.readStoredValue(appContext)

        var instance: WowServerIF? = WowServerIF.instance

        val dbHelper = instance?.accountManager
        // The client is rebuilt if the stored id is empty, no client exists, the user changed, or
        // the account manager is missing or closed.
        if (TextUtils.isEmpty(currentUserId) || instance == null ||
            currentUserId != instance.uid || dbHelper == null || !dbHelper.isOpen
        ) {
            instance = WowServerIF(appContext, currentUserId!!)
            // The new client becomes the shared instance that later callers reuse.
            WowServerIF.instance = instance
        }

        val result = instance.runCatchingWT(ChatFetchRequest(instance, l)) as APIResult<*>

        // The result pairs the API error number with the "data" body item.
        return Pair2(result.errno, result.getBodyItem("data"))
    }

}
