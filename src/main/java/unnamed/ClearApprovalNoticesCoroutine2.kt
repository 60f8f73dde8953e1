/*
 * Calls the clear-approve-notice API with auth params and wraps its errno and
 * "clear_approve_notice" body item in an APIResult.
 */
package unnamed

import org.weldabex.api.model.json.APIResult

class ClearApprovalNoticesCoroutine2(private val apiManager: WowServerIF) {
    suspend operator fun invoke(): APIResult<*> {
        val api = RetrofitUtil.createBizApi(true)
        // Missing auth params skip the request and yield code -1.
        val params = apiManager.buildAuthParams() ?: return APIResult<Any?>(-1, null)
        val respWrapper = api.clearApproveNotice(params)
        return APIResult(respWrapper.errno, respWrapper.getBodyItem("clear_approve_notice"))
    }
}
