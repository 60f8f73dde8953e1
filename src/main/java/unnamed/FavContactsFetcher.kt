/*
 * Requests the user's collected cards with auth params and returns the string ids from the body's
 * card_ids array as the result data, or the server's error number.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult

class FavContactsFetcher(private val requestBody: WowServerIF) {
    suspend fun fetch(): APIResult<*> {
        val ids: MutableList<String> = ArrayList()
        val apiName = "get_user_card_collect"
        val params = requestBody.buildAuthParams()
            ?: return APIResult<Any>(1)
        val df = RetrofitUtil.createBizApi(false).getUserCardCollect(params)
        val json = RetrofitUtil.parseResponse(apiName, df) as JsonObject

        val errno = JsonHelper.parseErrNo(json)
        if (errno == 0) {
            val body = JsonHelper.getBodyObject(json, apiName)
            if (body != null) {
                val arr = JsonUtils.getArray(body, "card_ids")
                if (arr != null) {
                    // Non-primitive entries are skipped, and a missing body or array still gives
                    // success with an empty list.
                    arr.filterIsInstance<JsonPrimitive>()
                        .forEach { ids.add(it.asString) }
                }
            }
            return APIResult(data = ids)
        }

        return APIResult<Any>(errno)
    }
}
