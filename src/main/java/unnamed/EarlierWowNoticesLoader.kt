/*
 * Runs a notice fetch on the IO dispatcher, then posts a Triple to the view model's department
 * live data: a true flag, the fetched count, and the fetched list or an empty list.
 */
package unnamed

import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads earlier WowNotices in background.
 */
class EarlierWowNoticesLoader(
    private val viewModel: MomentViewModel,
    private val earliestSendTime: Long,
    private val wowModularNoticeIds: List<Long>,
) {
    suspend fun load() {
        // The fetcher is cast to a suspend block so withContext can run it, and its result is cast
        // back to a pair.
        @Suppress("UNCHECKED_CAST")
        val r = withContext(
                Dispatchers.IO,
                WowNoticeFetcher(earliestSendTime, wowModularNoticeIds, null) as suspend CoroutineScope.() -> Any?
            ) as Pair2<Int, List<Any?>?>
        // 只要执行过，就算成功
        viewModel.departmentLiveData.postValue(Triple(true, r.first, r.second ?: arrayListOf()))
    }
}
