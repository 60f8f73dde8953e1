/*
 * Fetches one page of external cards: it builds a client from the stored external contact URL,
 * then posts the Base64-encoded user id, start index and count as JSON with the stored secret, and
 * wraps the returned card list in an APIResult.
 */
package unnamed

import android.util.Base64
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ExtCard

/**
 * 获取关联人脉列表。
 */
internal suspend fun getExternalCardList(
    userId: String,
    startIdx: Int,
    forEachRequest: Int
): APIResult<List<ExtCard>> {
    val pref = AppPreferences.getInstance()
    val secret = pref.externalContactSecret
    var url = pref.externalContactUrl
    // Adds a trailing slash when it is missing, so a base of ext becomes ext/ before the client is
    // built.
    if (url != null && !url.endsWith("/")) {
        url += "/"
    }
    val api = RetrofitUtil.createService(CardApi::class.java, url, true)

    val encodedUserId = Base64.encodeToString(userId.toByteArray(), Base64.DEFAULT)
    val json = JsonObject().also {
        it.addProperty("user_id", encodedUserId)
        it.addProperty("start_num", startIdx)
        it.addProperty("num", forEachRequest)
    }

    val r = api.getCardListV2(secret!!, json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
    // If the body, its data or the card list is missing, the result is an empty list in an
    // APIResult that carries only data.
    return r.body()?.getData()?.cardList.let {
        val list = arrayListOf<ExtCard>()
        list.addAll(it ?: emptyList())
        APIResult(data = list)
    }
}
