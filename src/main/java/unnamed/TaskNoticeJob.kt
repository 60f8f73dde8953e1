/*
 * Fetches a notice's task from the server on the IO dispatcher and loads it from the local
 * database only when the fetch returns 0. The error number and the task are then posted as a pair.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.ChatDatabase
import org.weldabex.api.WebServerIF

suspend fun openTaskNotice(ra: MomentViewModel, notice: StatusMessage) {
    val result = withContext(Dispatchers.IO) {
        val context = AppContext.getContext()
        val errNo = WebServerIF.getInstance(context).fetchTask(notice.msgId, 0L, null)
        // Any nonzero error number pairs with a null task.
        Pair(errNo, if (errNo == 0) ChatDatabase.getInstance(context).loadTask(notice.msgId) else null)
    }
    // The value is set after withContext returns, back on the caller's dispatcher.
    ra.taskLiveData.value = result
}
