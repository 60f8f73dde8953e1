/*
 * Defines a Retrofit service whose two suspend calls both send app_secret as a query parameter: a
 * POST with a raw body that returns an ExtCardResult, and a GET that returns one CCBCard by file
 * name.
 */
package unnamed

import org.weldabex.api.model.json.CCBCard
import org.weldabex.api.model.json.ExtCardResult
import okhttp3.RequestBody as PE0
import retrofit2.Response as DF0
import retrofit2.http.Body as Ug
import retrofit2.http.GET as YU
import retrofit2.http.POST as Hr0
import retrofit2.http.Query as Qx0

interface CardApi {

    @Hr0("get_card_list_v2")
    suspend fun getCardListV2(
        @Qx0("app_secret") appSecret: String,
        @Ug body: PE0
    ): DF0<ExtCardResult>

    @YU("get_card_info")
    suspend fun getCardInfo(
        @Qx0("app_secret") appSecret: String,
        @Qx0("file_name") fileName: String
    ): DF0<CCBCard>
}
