package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.WebServerIF

/**
 * Coroutine job that asks the web server for its server info on the IO dispatcher, which keeps the
 * blocking call off the caller's thread; no value is returned.
 */
class CheckUpdatesJob(
    private val viewModel: CompanyStructureViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { WebServerIF.getInstance(viewModel.getApplication<Application>()).getServerInfo() }
    }
}
