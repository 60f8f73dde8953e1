/*
 * Suspending server calls for external chat links that list, delete, and change notification and
 * expiry, each reduced to an APIResult.
 */
package unnamed

import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult

/**
 * A null keyword is sent as an empty string.
 */
@Suppress("UNCHECKED_CAST")
suspend fun WowServerIF.getExternalChatLinks(status: Int, limit: Int, page: Int, keyword: String?): APIResult<Any?> =
    GetExternalChatLinksContinuation(this, status, limit, page, keyword.orEmpty()).run() as APIResult<Any?>

suspend fun WowServerIF.deleteExternalChatLink(linkId: Long): APIResult<Any?> {
    // Without auth parameters no request is made and APIResult(1) is returned; the same holds for
    // the two functions below.
    val params = buildAuthParams() ?: return APIResult(1)
    val response = RetrofitUtil.createBizApi(false).deleteExtChatUrl(params, linkId)
    return APIResult(JsonHelper.parseErrNo(RetrofitUtil.parseResponse("delete_ext_chat_url", response)))
}

suspend fun WowServerIF.updateExternalChatLinkNotify(linkId: Long, notify: Boolean, email: String?): APIResult<Any?> {
    val params = buildAuthParams() ?: return APIResult(1)
    // notify is sent as 1 or 0, and a null email is sent as an empty string.
    val response = RetrofitUtil.createBizApi(false).updateNotifyRemind(params, linkId, if (notify) 1 else 0, email.orEmpty())
    return APIResult(JsonHelper.parseErrNo(RetrofitUtil.parseResponse("update_notify_remind", response)))
}

suspend fun WowServerIF.updateExternalChatLinkExpiration(linkId: Long, expireTime: Long): APIResult<Any?> {
    val params = buildAuthParams() ?: return APIResult(1)
    // Milliseconds become whole seconds; for example, 90500 becomes 90.
    val response = RetrofitUtil.createBizApi(false).updateExtExpired(params, linkId, expireTime / 1000)
    return APIResult(JsonHelper.parseErrNo(RetrofitUtil.parseResponse("update_ext_expired", response)))
}
