/*
 * Runs the approval and daily notice clears in parallel, then resets the loading and refreshing
 * flags and builds a pair of both outcomes for resultLive.
 */
package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.weldabex.api.model.json.APIResult

suspend fun clearCooperationNotices(viewModel: CooperationNoticeViewModel) = coroutineScope {
    val deferredApproval = async {
        viewModel.repository.clearApprovalNotices()
    }
    val deferredDaily = async {
        viewModel.repository.clearDailyNotices()
    }

    // Both requests start before either await, so awaiting approval first doesn't make them run
    // one after the other.
    val approvalResult: APIResult = deferredApproval.await()
    val dailyResult: Boolean = deferredDaily.await()

    viewModel.isLoading = false
    viewModel.isRefreshing = false

    val finalResult = Pair2(approvalResult.isSuccess(), dailyResult)
    viewModel.resultLive.k(finalResult)
}
