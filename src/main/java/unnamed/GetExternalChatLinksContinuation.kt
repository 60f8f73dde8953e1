/*
 * Requests the external user list with the given start id, limit, sort order and cursor. It turns
 * the returned body array into a map of links keyed by title and returns it with the error number.
 */
package unnamed

import com.google.gson.JsonObject

import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult
import org.garrorio.wowtalkbiz.model.ExternalChatLink

class GetExternalChatLinksContinuation(
    private val client: WowServerIF,
    private val fromId: Int,
    private val limit: Int,
    private val sortOrder: Int,
    private val cursor: String
) {

    suspend fun run(): APIResult<*> {
        // Without request params no call is made and APIResult(1) is returned.
        val params: Map<String, String> = client.buildAuthParams()
            ?: return APIResult<Any?>(1)

        val xf = RetrofitUtil.createBizApi(false)
        val apiName = "get_ext_user_list"
        val df = xf.getExtUserList(params, fromId, limit, sortOrder, cursor)

        val y = RetrofitUtil.parseResponse(apiName, df)
        val e = JsonHelper.parseErrNo(y)
        // Any non-zero error number returns at once with null data.
        if (e != 0) {
            return APIResult(e, null)
        }

        val j1 = JsonHelper.getBodyArray(y, apiName)
        val links = HashMap<String, ExternalChatLink>()
        // A missing array yields an empty map with error 0.
        if (j1 != null) {
            // Non-object elements and deleted links are skipped, untitled links are dropped, and a
            // later link with the same title replaces an earlier one.
            j1.asList().filterIsInstance<JsonObject>()
                .map { JsonHelper.parseExternalChatLink(it) }
                .filterNot { it.deleted }
                .forEach { it.title?.let { title -> links[title] = it } }
        }

        return APIResult<Any?>(e, links)
    }
}
