/*
 * Deletes message notifications of the given type on the server and returns the server's errno
 * with the response body object. Without auth parameters it returns -1 and null.
 */
package unnamed

import com.google.gson.JsonObject
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF

fun ClearNoticeCoroutine(type: Int): Pair<Int, JsonObject?> {
    val params = WebServerIF.getInstance(AppContext.getContext()).buildAuthParams()
        ?: return Pair(-1, null)
    val response = RetrofitUtil.execute("del_message_notify", RetrofitUtil.createBizApi(false).delMessageNotify(params, type.toString()))
    return Pair(JsonHelper.parseErrNo(response), JsonHelper.getBodyObject(response, "del_message_notify"))
}
