/*
 * Fetches an ExternalChatLink for a web URL through the get_ext_info call, and wraps either the
 * parsed body or the returned error number in an APIResult.
 */
package unnamed

import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult
import org.garrorio.wowtalkbiz.model.ExternalChatLink

suspend fun externalChatLinkSuspend(
    server: WowServerIF,
    url: String
): APIResult<ExternalChatLink> {
    val request = server.buildAuthParams()
    // Without auth parameters no request is sent, and the result carries code 1 with no data.
    if (request == null) {
        return APIResult(1)
    }

    val bizApi = RetrofitUtil.createBizApi(false)

    val apiName = "get_ext_info"
    val jsonStr =
        RetrofitUtil.parseResponse(
            apiName,
            bizApi.getExtInfo(body = request, weburl = url)
        )
    val errorNo = JsonHelper.parseErrNo(jsonStr)
    return if (errorNo == 0) {
        val link =
            JsonHelper.parseExternalChatLink(JsonHelper.getBodyObject(jsonStr, apiName))
        APIResult(data = link)
    } else {
        APIResult(errorNo, null)
    }
}
