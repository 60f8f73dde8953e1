/*
 * Reads the external contact secret and base URL from the default preferences, builds a card
 * service for that server and fetches card info for one contact id, wrapping the reply in an
 * APIResult.
 */
package unnamed

import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.CCBCard

suspend fun externalCardInfoRequest(
    contactId: String
): APIResult<CCBCard> {
    val cardSecret = AppPreferences.getDefaultPrefs()
        .getString("external_contact_secret", null)
    val server = AppPreferences.getDefaultPrefs()
        .getString("external_contact_url", null)
        ?.let { if (!it.endsWith("/")) "$it/" else it }
    val cardService = RetrofitUtil.createService(CardApi::class.java, server, true)
    // Both the service and the stored secret are asserted non-null, so a missing preference throws
    // NullPointerException rather than giving an error result.
    val response = cardService!!.getCardInfo(cardSecret!!, contactId)
    val cardInfo = response.body()
    val ret: APIResult<CCBCard>
    // A missing body yields -405 and a body with no card string yields 1007, both without data;
    // only a card string gives 0 with the card.
    ret = if (cardInfo == null) {
        Logger2.warn(
            "WeldaBexWebServerKt",
            "#getExternalCardInfo failure, $contactId"
        )
        APIResult(
            -405,
            null
        )
    } else if (cardInfo.cardString == null) {
        Logger2.warn(
            "WeldaBexWebServerKt",
            "#getExternalCardInfo failure(empty {}), $contactId"
        )
        APIResult<CCBCard>(
            1007,
            null
        )
    } else {
        APIResult(data = cardInfo)
    }
    return ret
}
