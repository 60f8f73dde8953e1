package unnamed

import android.content.Context
import android.text.TextUtils
import org.weldabex.api.ChatDatabase

suspend fun clearApprovalNotices(): Any? {
    val context: Context = AppContext.context
    val string: String = MultiTypeDispatcher.currentUserId(context)
    val apiManager: ApiManager? = ApiManager.instance
    val database: ChatDatabase? = apiManager?.database
    // A new ApiManager replaces the shared instance when the user id is empty, the id differs, or
    // no open database exists.
    val apiManager2: ApiManager =
        if (TextUtils.isEmpty(string) || apiManager == null || string != apiManager.userId || database == null || !database.isOpen) {
            ApiManager(context, string).also { ApiManager.instance = it }
        } else {
            apiManager!!
        }
    return apiManager2.runRequest(ClearApprovalNoticesCoroutine2(apiManager2, null))
}
