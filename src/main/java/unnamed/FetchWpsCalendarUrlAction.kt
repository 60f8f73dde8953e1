/*
 * Requests the calendar URL with auth parameters built from params. It returns errno -1 with no
 * data when those parameters are null, and on errno 9008 it resets the stored online mode before
 * posting a refresh event.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import org.weldabex.api.AppPreferences
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.WpsCalendarUrl

class FetchWpsCalendarUrlAction(private val params: WowServerIF) {
    suspend fun run(): APIResult<String?> {
        val res = RetrofitUtil.createBizApi(true).getWpsCalendarUrl(
            params.buildAuthParams() ?: return APIResult(-1, null)
        )
        val data = if (res.isSuccess) {
            res.getBodyItem("get_wps_calendar_url")?.getUrl()
        } else {
            // The preference is written before the event is posted, so listeners that read it see
            // mode 0.
            if (res.errno == 9008) {
                AppPreferences.setWpsOnlineMode(0)
                EventBus.getDefault().post(WpsAuthRefreshedEvent())
            }
            null
        }
        return APIResult(res.errno, data)
    }

}
