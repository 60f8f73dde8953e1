/*
 * Fetches the external user id and returns it with the server's error number, or -1 and null when
 * auth params cannot be built.
 */
package unnamed

import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult

suspend fun ccbUserIdCoroutine(apiClient: WowServerIF): APIResult<String?> {
    val method = "get_external_user_id"
    val params = apiClient.buildAuthParams() 
       ?: return APIResult(-1, null)
    val apiCall = RetrofitUtil.createBizApi(false).getExternalUserId(params)
    val responseJSON = RetrofitUtil.parseResponse(method, apiCall)
    val errno = JsonHelper.parseErrNo(responseJSON)
    var ccbUserId: String? = null
    // Only when errno is 0 is user_id read from the first ccb item; otherwise null is returned.
    if (errno == 0) {
        val data = JsonHelper.getBodyObject(responseJSON, method)
        val ccb = JsonUtils.getArray(data, "ccb")
        val ccb00 = JsonUtils.getArrayItem(0, ccb)
        ccbUserId = JsonUtils.getString(ccb00, "user_id", null)
    }
    return APIResult(errno, ccbUserId)
}
