/*
 * Fetches the next page of approval notices on the IO dispatcher and appends it to the view
 * model's notice list. The daily-report preference decides whether the page size or 0 goes into
 * each new NoticePage. The last argument takes the pendingLiveData total while it is pending,
 * otherwise the current list count.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences

class LoadMoreApprovalNoticesCoroutine(
    private val viewModel: CooperationNoticeViewModel,
    private val filterKeyword: String
) {

    suspend fun invokeSuspend() {
        val isRefresh = AppPreferences.isDailyReportOn()

        val newPage = withContext(Dispatchers.IO) {
            ApprovalNoticesJob(filterKeyword).invokeSuspend()
        }
        
        val pendingTotal = if (viewModel.pendingLiveData.isPending()) {
            viewModel.pendingLiveData.value?.total ?: 0
        } else {
            viewModel.noticeList.value?.count ?: 0
        }

        if (newPage.isSuccess()) {
            val list: List<ApprovalNotice> =
                newPage.getBodyItem<List<ApprovalNotice>>("data") ?: ArrayList()
            
            val currentItems = viewModel.noticeList.value?.items ?: ArrayList()
            // Example: 20 shown plus 10 fetched gives 30 items and a true second argument. An
            // empty page keeps 20 items and sets that argument to false.
            currentItems.addAll(list)
            
            viewModel.noticeList.value = NoticePage(
                currentItems,
                list.isNotEmpty(),
                0,
                if (isRefresh) viewModel.pageSize else 0,
                currentItems.size,
                pendingTotal
            )
        } else {
            // On failure the page carries null items and a zero count, and the second argument
            // stays true.
            viewModel.noticeList.value = NoticePage(
                null,
                true,
                0,
                if (isRefresh) viewModel.pageSize else 0,
                0,
                pendingTotal
            )
        }
    }
}
