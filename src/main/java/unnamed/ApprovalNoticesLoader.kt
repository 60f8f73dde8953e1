/*
 * Puts approval notices that are newer than the first notice on screen at the head of the view
 * model's list, then publishes a new ApprovalState. It stops early on an empty id, on a failed
 * call, or when the list's first notice no longer matches.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ApprovalNotice

suspend fun approvalNoticesLoader(viewModel: CooperationNoticeViewModel, noticeId: String?) {
    if (noticeId.isNullOrEmpty()) return
    val isDailyReportOn = AppPreferences.isDailyReportOn()
    val result = withContext(Dispatchers.IO) { latestApprovalNoticesCoroutine(noticeId) as APIResult<*> }
    // The previous count is the pending total while a load is pending, otherwise the current page;
    // either falls back to 0.
    val preState = if (viewModel.pending.isPending) viewModel.pending.value()?.total ?: 0 else viewModel.latestState.value?.page ?: 0
    if (!result.isSuccess) return
    val oldList = viewModel.latestState.value?.items ?: mutableListOf()
    val oldFirstNotice = oldList.firstOrNull() as? ApprovalNotice
    // The id is checked after the IO call, so a list replaced during that call is left alone.
    if (oldFirstNotice?.noticeId != noticeId) {
        Logger2.log("ww", "#loadLatestApprovalNotices, oldFirstNotice ${oldFirstNotice?.noticeId}, paramNoticeId($noticeId)")
        return
    }
    val newList = (result.getBodyItem("data") as List<ApprovalNotice>?) ?: mutableListOf()

    oldList.addAll(0, newList)
    val limit = if (isDailyReportOn) viewModel.maxCount else 0
    viewModel.latestState.value = ApprovalState(
        oldList,
        viewModel.latestState.value?.hasMore ?: true,
        0,
        limit,
        oldList.size,
        preState
    )
}
