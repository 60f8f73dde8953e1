/*
 * Runs SmsReceiptReportCoroutine with argument 2 on the IO dispatcher, unless a preference says to
 * skip it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences

suspend fun reportDeletedReceiptsSuspend(viewModel: SmsViewModel) {
    val shouldSkip = AppPreferences.defaultPrefs.getBoolean("show_deleted_session_flag", true)
    // The flag defaults to true when absent, so the report runs only when the flag is explicitly
    // false.
    if (shouldSkip) return
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO, SmsReceiptReportCoroutine(2, null) as suspend CoroutineScope.() -> Any?)
}
