/*
 * Loads the notices that come after noticeId and appends them to the view model's notice list. The
 * request runs on the IO dispatcher, and the list is updated back in the caller's context.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.WebServerIF

class NoticeLoadBlock(
    private val viewModel: CooperationNoticeViewModel,
    private val noticeId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without auth params nothing is requested.
        val params = WebServerIF.getInstance(viewModel.getApplication()).buildAuthParams() ?: return
        val older = withContext(Dispatchers.IO) {
            // Any failure becomes null and ends the load quietly; a null noticeId is sent as an
            // empty string.
            runCatching { RetrofitUtil.createBizApi(true).getApproveNoticeListByEnd(params, noticeId ?: "") }.getOrNull()
        }
        val more: List<ListItem> = older?.getBodyItem("get_approve_notice_list") ?: return
        // An empty page leaves the live data untouched, so observers are not woken.
        if (more.isNotEmpty()) {
            viewModel.noticesLive.value = (viewModel.noticesLive.value ?: emptyList()) + more
        }
    }
}
