/*
 * Gathers start-up data from WebServerIF, the chat database and the business API. The suspend
 * members run their work on Dispatchers.IO or through the suspend Retrofit call; the plain ones
 * make the server call on the caller's thread.
 */
package unnamed

import android.content.Context
import android.util.Pair
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.LatestChatTarget
import org.weldabex.api.WebServerIF
import org.weldabex.api.model.json.APIResult

class StartDataSource(@JvmField val context: Context) {

    fun deptsCount(companyId: String): Int = WebServerIF.getInstance(context).getCompanyDepts(companyId)

    /**
     * FavoriteContactsLoader(2, null) is cast to a suspend block and run on the IO dispatcher; its
     * result is cast to Int, so any other result throws.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun favoritesCount(): Int =
        withContext(Dispatchers.IO, FavoriteContactsLoader(2, null) as suspend CoroutineScope.() -> Any?) as Int

    suspend fun getBuddy(buddyId: String?): Buddy? =
        withContext(Dispatchers.IO) { ChatDatabase.getInstance(context).getBuddy(buddyId) }

    fun latestChatTargets(): Pair<Int, ArrayList<LatestChatTarget>> =
        WebServerIF.getInstance(context).fetchLatestChatTargets(0L, true)

    fun getAccountPttInfo(): Pair<Int, ChannelInfo>? = WebServerIF.getInstance(context).getAccountPttInfo()

    suspend fun wpsAuthorize(): APIResult<*> {
        // Without auth params no request is made and an APIResult of -1 with no data comes back.
        val params = WebServerIF.getInstance(context).buildAuthParams() ?: return APIResult<Any>(-1, null)
        return RetrofitUtil.createBizApi(true).authorizeWps(params)
    }

    fun checkStructureUpdate(companyId: String?, timestamp: Long): Pair<Int?, Boolean> {
        val errNo = WebServerIF.getInstance(context).getCompanyStructureUpdate(timestamp, companyId)
        // The second value is true when the stored latest structure update timestamp has reached
        // the given one; it is read after the server call returns.
        return Pair(errNo, AppPreferences.getLatestStructureUpdateTimestamp() >= timestamp)
    }
}
