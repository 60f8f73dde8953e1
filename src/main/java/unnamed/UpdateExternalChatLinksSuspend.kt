/*
 * Brings local external chat links up to date with the server. It sends the stored sync timestamp,
 * parses each JSON object in the response body into a link, and tracks the largest update time it
 * sees. The timestamp moves forward only after a non-empty batch is stored, and listeners of the
 * ext_contact table are then notified. The server's error code is returned as is, or 1 when no
 * auth parameters can be built.
 */
package unnamed

import com.google.gson.JsonObject
import kotlin.math.max
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult
import org.garrorio.wowtalkbiz.model.ExternalChatLink

/** Fetches the external chat links changed since the stored timestamp and saves them locally. */
suspend fun WowServerIF.updateExternalChatLinksSuspend(): APIResult<Any?> {
    val params = buildAuthParams() ?: return APIResult(1)
    val service = RetrofitUtil.createBizApi(false)
    // A missing key reads as 0, so the first sync requests from 0.
    val srcTimestamp = AppPreferences.prefs
        .getLong("ext_contact_update_timestamp", 0L)
    // the request takes the stored timestamp in seconds
    val response = service.getExtStatusUpdate(params, srcTimestamp / 1000)
    val json = RetrofitUtil.parseResponse("get_ext_status_update", response)
    val errorCode = JsonHelper.parseErrNo(json)
    if (errorCode == 0) {
        val newList = mutableListOf<ExternalChatLink>()
        var newTimestamp = srcTimestamp
        val jArr = JsonHelper.getBodyArray(json, "get_ext_status_update")!!
        val links = jArr.asList()
            .filterIsInstance<JsonObject>()
            .map { JsonHelper.parseExternalChatLink(it) }
        for (link in links) {
            // For example, with a stored value of 100000 and links updated at 120000 and 150000,
            // newTimestamp ends at 150000.
            newTimestamp = max(newTimestamp, link.updateTime)
            newList.add(link)
        }
        // If the store fails or nothing arrived, the timestamp stays as it was, so the next call
        // asks for the same range again.
        if (newList.isNotEmpty() && ChatDatabase.getInstance(appContext).storeExtContacts(ArrayList(newList))) {
            val localProvider = AppPreferences.prefs
            localProvider.edit().apply {
                putLong("ext_contact_update_timestamp", newTimestamp)
            }.apply()

            ChatDatabase.notifyTableChanged("ext_contact", null)
        }
    }
    return APIResult(errorCode, null)
}
