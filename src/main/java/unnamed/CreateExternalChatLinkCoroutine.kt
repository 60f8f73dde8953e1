/*
 * Creates an external one-to-one chat link on the server and turns the reply into an
 * ExternalChatLink. Missing auth params give error code 1 without any request. On error code 0 the
 * link is built from the reply body, posted on the EventBus and returned, and any other code is
 * returned with no link.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import com.google.gson.JsonObject
import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult
import org.garrorio.wowtalkbiz.model.ExternalChatLink

internal class CreateExternalChatLinkCoroutine(
    private val client: WowServerIF,
    private val ownerId: String,
    private val type: Int,
    private val displayName: String?,
    private val linkName: String,
    private val expireTime: Long,
) {
    suspend operator fun invoke(): APIResult<ExternalChatLink?> {
        val commonParams = client.buildAuthParams() ?: return APIResult(
            1,
            null
        )

        val api = RetrofitUtil.createBizApi(false)
        val funcName = "create_ext_1on1_chat"
        val response = api.createExt1on1Chat(
            commonParams, ownerId, type,
            displayName.orEmpty(), linkName, expireTime / 1000
        )

        val body = RetrofitUtil.parseResponse(funcName, response) as JsonObject
        val errNo = JsonHelper.parseErrNo(body)

        return if (errNo == 0) {
            val rtnObj = JsonHelper.getBodyObject(body, funcName)
            val externalChatLink = ExternalChatLink().apply {
                title = ownerId
                iconUrl = linkName
                id = JsonUtils.getLongOrDefault(rtnObj, "id", 0L)
                // The reply's seconds are turned back into milliseconds, and a missing id or
                // timestamp gives 0.
                expireTime = JsonUtils.getLongOrDefault(rtnObj, "expired_timestamp", 0L) * 1000
                url = JsonUtils.getString(rtnObj, "url", null)
            }
            EventBus.getDefault().post(
                EventMessage2().apply {
                    type = 1
                    chatLink = externalChatLink
                }
            )
            APIResult(
                errNo,
                externalChatLink
            )
        } else APIResult(errNo)
    }
}
