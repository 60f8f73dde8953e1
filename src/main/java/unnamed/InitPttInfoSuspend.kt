/*
 * Loads the account PTT info on the IO dispatcher and sets pttEnabled, and InitPttInfoSuspend
 * wraps that call as a coroutine block.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initPttInfo(m: CompanyStructureViewModel) {
    // A null result throws NullPointerException.
    val info = withContext(Dispatchers.IO) { m.repository.getAccountPttInfo() }!!
    // Status 0 enables PTT only when a channel id is set, and any other status disables it.
    if (info.first == 0) {
        m.pttEnabled.value = info.second.channelId.isNotEmpty()
    } else {
        m.pttEnabled.value = false
    }
}

class InitPttInfoSuspend(
    private val viewModel: CompanyStructureViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        initPttInfo(viewModel)
    }
}
