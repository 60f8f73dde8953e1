package unnamed

import org.greenrobot.eventbus.EventBus

import org.weldabex.api.WebServerIF
import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.WpsAuthorize

/**
 * Fetches the user's WPS authorization status and stores it.
 * When [notifyOnChange] is set, posts [WpsAuthRefreshedEvent] if the bound state or auth_state changed.
 */
class WpsAuthInfoLoader(
    private val client: WebServerIF,
    private val notifyOnChange: Boolean,
) {
    /**
     * Returns the server errno together with the parsed item, even when the item is null or the
     * call failed.
     */
    suspend operator fun invoke(): APIResult<WpsAuthorize?> {
        val funcName = "get_user_authorize"
        val api = RetrofitUtil.createBizApi(true)
        val params = client.buildAuthParams() ?: return APIResult(-1, null)
        val result = api.getUserAuthorize(params)
        val authorize = result.getBodyItem(funcName)
        if (result.isSuccess && authorize != null) {
            // Old values must be read before saveWpsAuthorize overwrites them, or the change check
            // below always sees equal states.
            val oldBound = AppPreferences.isWpsAuthBound()
            val oldAuthState = AppPreferences.defaultPrefs.getInt("wps_auth_state", 0)
            AppPreferences.saveWpsAuthorize(authorize)
            // Notify only on transitions of bound or auth_state
            if (notifyOnChange && (oldBound != authorize.isBound() || oldAuthState != authorize.getAuthState())) {
                EventBus.getDefault().post(WpsAuthRefreshedEvent())
            }
        }
        return APIResult(result.errno, authorize)
    }
}
