package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads earlier WowNotices in background.
 */
class EarlierWowNoticesLoader(
    private val viewModel: WowNoticeViewModel,
    private val earliestSendTime: Long,
    private val wowModularNoticeIds: List<Long>,
) {
    suspend fun load() {
        val r: Pair2<Int, List<Triple3<Int, WowModularStruct.Base, Map<String, Any>>>?> =
            withContext(Dispatchers.IO) {
                // The fetch runs on the IO dispatcher, so load can be called from the main thread
                // without blocking it.
                WowNoticeFetcher(earliestSendTime, wowModularNoticeIds)
            }
        // 只要执行过，就算成功
        viewModel.departmentLiveData.postValue(Triple(true, r.first, r.second ?: arrayListOf()))
    }
}
