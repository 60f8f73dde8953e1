/*
 * Decides whether the company member structure must be downloaded again. With a stored timestamp
 * of -1 it syncs members outright. Otherwise it asks the repository on the IO dispatcher to check
 * the structure against that timestamp. It resyncs only when the check returns code 0 with a false
 * second value, a case the log calls a conflict.
 */
package unnamed

import android.util.Pair
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences

class UpdateCompanyStructureCoroutine(
    private val viewModel: StartViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val appPreferences = AppPreferences.getInstance()
        val timestamp = AppPreferences.getLatestStructureUpdateTimestamp()
        if (-1L == timestamp) {
            viewModel.syncMembers(true)
        } else {
            val r = viewModel.repository
            val cid = AppPreferences.getCompanyId()
            val pair = withContext(Dispatchers.IO) {
                r.checkStructureUpdate(cid, timestamp)
            }

            val code = pair.first
            // A null or nonzero code, or a true second value, leaves the members unsynced.
            // Example: (0, false) triggers syncMembers(true), while (0, true) and (5, false) do
            // nothing.
            if (code != null && code == 0 && !pair.second) {
                Logger2.info("XS0", "#updateCompanyStructure, update company structure conflict, re_download structure...")
                viewModel.syncMembers(true)
            }
        }
    }
}
