/*
 * Sends a contact's favorite flag to the business API as 1 or 0 and wraps the parsed error number
 * in an APIResult. When buildAuthParams returns null, no request is made and the result carries
 * -1.
 */
package unnamed

import org.weldabex.api.JsonHelper
import org.weldabex.api.model.json.APIResult

class UpdateFavContactCall(
    val server: WowServerIF,
    val contactId: String,
    val favorite: Boolean
) {

    suspend operator fun invoke(): APIResult<*> =
        server.buildAuthParams()?.let {
            RetrofitUtil.createBizApi(false).updateCardCollect(
                it,
                contactId,
                if (favorite) 1 else 0
            ).let { response ->
                APIResult<Any>(
                    JsonHelper.parseErrNo(
                        RetrofitUtil.parseResponse("update_card_collect", response)
                    )
                )
            }
        } ?: APIResult<Any>(-1)
}
