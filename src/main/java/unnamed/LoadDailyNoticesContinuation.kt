/*
 * Fills the notice view model's live state with daily notices, either by rebuilding it from the
 * cached items or by fetching notices and counts from the API. Pending refresh requests are
 * consumed on every call and force a fetch. In the fetch path the notices call starts at once,
 * while the two count calls are lazy and awaited only when AppPreferences reports the EAS flag.
 * Each NoticeState built here leaves select mode off.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import org.weldabex.api.AppPreferences

class LoadDailyNoticesContinuation(
    private val viewModel: CooperationNoticeViewModel,
    private val forceRefresh: Boolean
) {
    suspend fun invoke(scope: CoroutineScope) {
        AppPreferences.getInstance()
        val easFlag = AppPreferences.isEasFlag()
        // Reset right after reading, so each batch of requests forces at most one fetch.
        val shouldForce = viewModel.refreshRequests > 0
        viewModel.refreshRequests = 0
        val liveData = viewModel.noticeLiveData
        if (liveData.e() && !forceRefresh && viewModel.loaded && !shouldForce) {
            // Already loaded: republish the cached items instead of fetching again.
            val stateValue = liveData.value
            val items = stateValue?.items ?: mutableListOf()
            val selectedCount = items.count { it is DailyNoticeItem && it.isSelected }
            // Prefers the pending count held by countLiveData when its e() check passes, falling
            // back to the previous state's approvalCount, then 0.
            val unreadCount = if (viewModel.countLiveData.e()) {
                viewModel.countLiveData.value?.pendingCount ?: 0
            } else {
                stateValue?.approvalCount ?: 0
            }
            liveData.k(
                NoticeState(
                    items = items,
                    isSelectMode = false,
                    selectedCount = selectedCount,
                    dailyCount = viewModel.dailyCountCache,
                    totalCount = items.size,
                    approvalCount = unreadCount
                )
            )
        } else {
            val pendingApprovalDeferred = scope.async(start = CoroutineStart.LAZY) {
                viewModel.api.fetchPendingCount()
            }
            val pendingResultDeferred = scope.async(start = CoroutineStart.LAZY) {
                viewModel.api.fetchUnreadCount()
            }
            val noticesDeferred = scope.async {
                viewModel.api.getDailyNotices()
            }
            var pendingResultCount = 0
            if (easFlag) {
                val pendingApproval = pendingApprovalDeferred.await()
                val pendingResult = pendingResultDeferred.await()
                val approvalResult = pendingResult.first
                pendingResultCount = pendingResult.second
                // A first component of 0 updates dailyCountCache from the second; otherwise the
                // earlier cached value is kept.
                if (pendingApproval.first == 0) {
                    viewModel.dailyCountCache = pendingApproval.second
                }
                // Example: a pair of (0, 5) keeps 5 as the approval count and (1, 5) gives 0; with
                // the flag off the count stays 0.
                pendingResultCount = if (approvalResult == 0) pendingResultCount else 0
            }
            val noticesData = noticesDeferred.await()
            viewModel.loaded = true
            val selectedCount = noticesData.count { it.isSelected }
            val state = NoticeState(
                items = ArrayList(noticesData as Collection<NoticeItem>),
                isSelectMode = false,
                selectedCount = selectedCount,
                dailyCount = viewModel.dailyCountCache,
                totalCount = noticesData.size,
                approvalCount = pendingResultCount
            )
            liveData.k(state)
        }
    }
}
