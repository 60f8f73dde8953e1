/*
 * Runs two server calls in order on Dispatchers.IO, so the calling coroutine's thread is not
 * blocked. It first fetches the company profile for AppPreferences.getCompanyId(), then calls
 * getS3TemporaryToken. Their return values are not kept here, and invoke returns once both have
 * finished.
 */
package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF

class PreloadJob(
    private val viewModel: CompanyStructureViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val server = WebServerIF.getInstance(viewModel.getApplication<Application>())
            server.getCompanyProfile(AppPreferences.getCompanyId())
            server.getS3TemporaryToken()
        }
    }
}
