/*
 * Runs start-up work for StartViewModel: it fetches server info on the IO dispatcher and, when
 * that fails, posts the code to startIdSource and stops, unless the stored flag
 * API_FORMAT_CHECKED_89 is true. Otherwise it sets that flag, launches five jobs in the given
 * scope (S3 token refresh, chat targets, read-later timelines, company profile, PTT info) and
 * posts the server-info code to errnoSource.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences

class SetupApplicationCoroutine(
    private val viewModel: StartViewModel,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val prefs = AppPreferences.getInstance()
        val repository = viewModel.repository
        val errno = withContext(Dispatchers.IO) {
            val errno = unnamed.ServerInfoCoroutine()
            errno
        }
        if (errno != 0) {
            // With nothing stored the flag reads true, so only a stored false makes a failure
            // return early.
            val isReq = AppPreferences.prefs.getBoolean("API_FORMAT_CHECKED_89", true)
            if (!isReq) {
                BaseModel.postErrno(
                    errno,
                    viewModel.startIdSource
                )
                return
            }
        }
        AppPreferences.prefs.edit().putBoolean("API_FORMAT_CHECKED_89", true).apply()
        // The launched jobs are not awaited, so the postErrno below can run before any of them
        // finishes.
        scope.launch {
            if (AppPreferences.hasS3UseSessionToken()
                && AppPreferences.isS3UseSessionToken()
                && AppPreferences.isS3SessionTokenExpired()
            ) {
                withContext(Dispatchers.IO) {
                    unnamed.S3TemporaryTokenFetch()
                }
            }
        }
        scope.launch {
            withContext(Dispatchers.IO) {
                repository.ChatTargetsCoroutine()
            }
        }
        scope.launch {
            val timelineRepository = viewModel.timelineRepository
            withContext(Dispatchers.IO) {
                unnamed.ReportReadLaterTimelinesContinuation()
            }
        }
        scope.launch {
            withContext(Dispatchers.IO) {
                unnamed.CompanyProfileFetchCoroutine()
            }
        }
        scope.launch {
            repository.getAccountPttInfo()
        }
        BaseModel.postErrno(
            errno,
            viewModel.errnoSource
        )
    }
}
