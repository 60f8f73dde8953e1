/*
 * Builds a paged external card search request and turns the response into a has-more flag and a
 * card list. The endpoint URL and the secret come from default preferences. The request body is
 * JSON sent through a Retrofit service built for that URL.
 */
package unnamed

import android.util.Base64
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.ExtCard
import org.weldabex.api.model.json.ExtCardResult

class ExternalCardSearchLoader(
    private val userId: String,
    private val keyword: String,
    private val startNum: Int,
    private val pageSize: Int
) {
    suspend fun load(): APIResult<Pair3<Boolean, List<ExtCard>>> {
        val url = AppPreferences.defaultPrefs.getString("external_contact_url", null)
            .let {
                // Adds a trailing slash when one is missing. A null URL stays null.
                if (it?.endsWith("/") == false) "$it/" else it
            }
        val cardAPI = RetrofitUtil.createService(CardApi::class.java, url, true)
        val secret = AppPreferences.defaultPrefs.getString("external_contact_secret", null) as String
        val param = JsonObject().apply {
            // The user id is sent Base64-encoded from its UTF-8 bytes.
            addProperty("user_id", Base64.encodeToString(userId.toByteArray(charset("utf-8")), Base64.DEFAULT))
            addProperty("key_word", keyword)
            addProperty("start_num", startNum)
            addProperty("num", pageSize)
        }

        val result = cardAPI.getCardListV2(secret, param.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))

        var hasMore = false
        // Any non-zero errno, or a missing body, gives an empty list with
        // hasMore false.
        val cardList = result.body()?.let {
            if (it.getErrno() == 0) {
                // Example: startNum 20, pageSize 10 and total 35 give 30 < 35, so hasMore is true.
                // A missing total counts as 0.
                hasMore = (startNum + pageSize) < (it.getData()?.total ?: 0)
                it.getData()?.cardList
            } else {
                null
            }
        }
        return APIResult(data = Pair3(hasMore, cardList ?: arrayListOf()))
    }
}
