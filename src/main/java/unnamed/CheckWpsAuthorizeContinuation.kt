/*
 * Checks WPS authorization through the company store and, when valid data comes back, refreshes
 * it. A failed refresh posts a toast carrying the error number, and a refreshed event is posted
 * whenever the first check succeeded.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import android.app.Application
import org.weldabex.api.model.json.APIResult
import org.weldabex.api.model.json.WpsAuthorize
import org.garrorio.wowtalkbiz.R

class CheckWpsAuthorizeContinuation(private val viewModel: StartViewModel) {

    suspend fun run() {
        val result = viewModel.companyStore.getWpsAuthorize(false) as APIResult<*>
        if (!result.isSuccess) {
            // A failed first check skips both the refresh and the event.
            return
        }

        val authData = result.getBodyItem("data") as WpsAuthorize?
        if (authData != null && authData.isAuthValid()) {
            val refreshResult = viewModel.companyStore.refreshWpsAuthorize() as APIResult<*>
            if (!refreshResult.isSuccess) {
                viewModel.toastMessageSource.postValue(
                    viewModel.getApplication<Application>().getString(
                        R.string.chat_wps_auth_failure, refreshResult.errno
                    )
                )
            }
        }

        // Posted even when the refresh failed or the auth data was missing or not valid.
        EventBus.getDefault().post(WpsAuthRefreshedEvent())
    }
}
