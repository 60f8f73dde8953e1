package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase

/**
 * Run when the daily report notices have been shown: marks them read, so that the daily report
 * badge, hidden with that refresh, stays hidden.
 */
class NoticeViewModelJob(
    private val viewModel: CooperationNoticeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val values = android.content.ContentValues()
            values.put("is_unread", 0)
            ChatDatabase.getInstance(viewModel.getApplication()).db.update("daily_report_notification", values, "is_unread=?", arrayOf("1"))
            ChatDatabase.notifyChange2("daily_report_notification", null)
        }
    }
}
