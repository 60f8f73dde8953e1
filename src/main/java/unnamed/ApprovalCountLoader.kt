package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import org.weldabex.api.WebServerIF

/**
 * A coroutine body that fetches the pending approval counts and posts them on the EventBus.
 */
class ApprovalCountLoader(private val kind: Int, private val completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Without auth params nothing is fetched or posted.
        val params = WebServerIF.getInstance().buildAuthParams() ?: return null
        // No dispatcher switch is made here, unlike ApprovalNoticeSaveJob, so this runs in the
        // caller's context.
        val result = RetrofitUtil.createBizApi(true).getPendingApproveCount(params)
        val counts = result.getBodyItem("get_pending_approve_count")
        if (result.isSuccess && counts != null) {
            // Subscribers get the counts object itself, matched by its type.
            EventBus.getDefault().post(counts)
        }
        return null
    }
}
