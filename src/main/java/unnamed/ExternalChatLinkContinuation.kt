/*
 * Fetches external chat link data from the "get_ext_info" API, either by uid or by open id, and
 * wraps it in an APIResult. Both functions return APIResult(1) without a request when auth params
 * can't be built. Errno 0 parses the body into an ExternalChatLink. Any other errno comes back
 * with null data. The continuation class runs the uid variant through runCatchingWT.
 */
package unnamed

import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult
import org.garrorio.wowtalkbiz.model.ExternalChatLink

suspend fun WowServerIF.getExternalChatLinkByUid(uid: String): APIResult<ExternalChatLink> {
    // A null auth map stops here with errno 1 and no network call.
    val map = buildAuthParams() ?: return APIResult(1)
    val api = "get_ext_info"
    val response = RetrofitUtil.createBizApi(false).getExtInfoByExtUid(map, uid)
    val t = RetrofitUtil.parseResponse(api, response)
    // The errno is read from the parsed response first, and the body is only parsed when it is 0.
    val errno = JsonHelper.parseErrNo(t)
    if (errno == 0) {
        val link = JsonHelper.parseExternalChatLink(
            JsonHelper.getBodyObject(
                t,
                api
            )
        )
        return APIResult(data = link)
    }
    // Server errors keep their errno and carry no data.
    return APIResult(errno, null)
}

suspend fun WowServerIF.getExternalChatLinkByOpenId(openId: String): APIResult<ExternalChatLink> {
    val map = buildAuthParams() ?: return APIResult(1)
    val api = "get_ext_info"
    val t = RetrofitUtil.parseResponse(api, RetrofitUtil.createBizApi(false).getExtInfo(map, openId))
    val errno = JsonHelper.parseErrNo(t)
    if (errno == 0) {
        return APIResult(data = JsonHelper.parseExternalChatLink(JsonHelper.getBodyObject(t, api)))
    }
    return APIResult(errno, null)
}

/**
 * Fetches the external chat link of uid through the server's exception mapping, so the caller's
 * continuation always gets an APIResult.
 */
class ExternalChatLinkContinuation(
    private val server: WowServerIF,
    private val uid: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend () -> APIResult<ExternalChatLink> {
    /**
     * runCatchingWT wraps the call, so its result reaches the caller as an APIResult.
     */
    override suspend fun invoke(): APIResult<ExternalChatLink> =
        server.runCatchingWT { server.getExternalChatLinkByUid(uid) }
}
