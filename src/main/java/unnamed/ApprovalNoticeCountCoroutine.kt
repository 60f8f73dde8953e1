/*
 * Fetches the approval notice count and returns it with the response errno, or 0 when the call
 * fails.
 */
package unnamed

import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ApproveNoticeCount

suspend fun WowServerIF.getApprovalNoticeCount(): APIResult<Int> {
    val retroApi: BizWeldaBexApi =
        RetrofitUtil.createBizApi(true)
    val p = createBaseParams()
    return retroApi.getApproveNoticeCount(p).run{
        if (isSuccess()) {
            // Assumes a successful body holds this key; a missing item throws
            // NullPointerException.
            val data = getBodyItem("get_approve_notice_count")!! as ApproveNoticeCount
            APIResult<Int>(this.errno, data.count)
        } else {
            APIResult<Int>(this.errno, 0)
        }
    }
}
