/*
 * A start-up coroutine block that logs, under the WeldaBexApplication tag, how many milliseconds
 * passed from startTime until the block runs.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class StartupJob(
    private val scheduler: TreeSearch,
    private val startTime: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Logger2.info("WeldaBexApplication", "#onCreate, started in " + (System.currentTimeMillis() - startTime) + " ms")
    }
}
