package unnamed

import android.content.Context
import android.text.TextUtils
import org.weldabex.api.ChatDatabase

suspend fun clearApprovalNotices(): Any? {
    val context: Context = AppContext.context
    val string: String = MultiTypeDispatcher.readStoredValue(context)
    val apiManager: WowServerIF? = WowServerIF.instance
    val database: ChatDatabase? = apiManager?.accountManager
    // A new WowServerIF replaces the shared instance when the user id is empty, the id differs, or
    // no open database exists.
    val apiManager2: WowServerIF =
        if (TextUtils.isEmpty(string) || apiManager == null || string != apiManager.uid || database == null || !database.isOpen) {
            WowServerIF(context, string).also { WowServerIF.instance = it }
        } else {
            apiManager!!
        }
    return apiManager2.runCatchingWT { ClearApprovalNoticesCoroutine2(apiManager2)() }
}
