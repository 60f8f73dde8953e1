/*
 * Fetches the number of unread approval notices and stores it in the default preferences under
 * approval_notice_unread_count.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF

class ApprovalNoticeSaveJob(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val params = WebServerIF.getInstance(context).buildAuthParams() ?: return
        // The request runs on the IO dispatcher, and any exception becomes null, so a failed call
        // returns and the stored count stays as it was.
        val result = withContext(Dispatchers.IO) {
            runCatching { RetrofitUtil.createBizApi(false).getApproveNoticeCount(params) }.getOrNull()
        } ?: return
        val count = result.getBodyItem("get_approve_notice_count")
        // A failed response or a missing item also leaves the old value in place.
        if (result.isSuccess && count != null) {
            AppPreferences.defaultPrefs.edit().putInt("approval_notice_unread_count", count.count).apply()
        }
    }
}
