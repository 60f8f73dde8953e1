/*
 * Runs the WPS authorization request for a StartViewModel, posting a loading flag around it and a
 * toast message chosen by the result: success, errno 9008 as no permission, or a failure text that
 * includes the errno.
 */
package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import org.garrorio.wowtalkbiz.R

class WpsAuthorizeCoroutine (private val viewModel: StartViewModel) : suspend (CoroutineScope) -> Any? {
    /**
     * Lets the instance be passed wherever a suspend function of CoroutineScope is expected.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = wpsAuthorize()

    suspend fun wpsAuthorize() {
        viewModel.showLoadingSource.postValue(true)
        val apiResult = viewModel.repository.wpsAuthorize()
        val context = viewModel.getApplication<Application>()
        if (apiResult.isSuccess) {
            viewModel.toastMessageSource.postValue(context.getString(R.string.chat_wps_auth_success))
        } else if (apiResult.errno == 9008) {
            viewModel.toastMessageSource.postValue(context.getString(R.string.operation_no_permission))
        } else {
            viewModel.toastMessageSource.postValue(context.getString(R.string.chat_wps_auth_failure, apiResult.errno))
        }
        viewModel.showLoadingSource.postValue(false)
    }


}
