/*
 * Runs favor-id initialization and the external link fetch at the same time in the given scope. It
 * waits for both, then posts the current favorIds to live data when they are not null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.weldabex.api.model.json.APIResult

class RefreshFavorIdsContinuation(private val viewModel: ExternalContactViewModel) {

    suspend fun run(scope: CoroutineScope) {
        val job1 = scope.async {
            viewModel.initFavorIds(true)
        }
        val job2 = scope.async {
            viewModel.fetchExternalLinks()
        }
        // Both jobs finish before favorIds is read, so the posted value follows initFavorIds.
        job1.join()
        val linksResult = job2.await() as APIResult<*>
        if (linksResult.isSuccess) {
            (linksResult.getBodyItem("data") as Map<*, *>?)?.values
        }
        viewModel.favorIds?.let { viewModel.favorIdsLive.postValue(it) }
    }
}
