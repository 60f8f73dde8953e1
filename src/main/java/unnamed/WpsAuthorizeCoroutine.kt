package unnamed

import android.app.Application
import org.garrorio.wowtalkbiz.R

class WpsAuthorizeCoroutine (private val viewModel: StartViewModel) {
    suspend fun wpsAuthorize() {
        // The loading flag is raised before the request and lowered after any of the three
        // outcomes.
        viewModel.loadStateSource.k(true)
        val apiResult = viewModel.repository.wpsAuthorize()
        val context = viewModel.getApplication<Application>()
        if (apiResult.isSuccess) {
            viewModel.nameSource.k(context.getString(R.string.chat_wps_auth_success))
        } else if (apiResult.errno == 9008) {
            viewModel.countSource.k(context.getString(R.string.operation_no_permission))
        } else {
            viewModel.toastMessageSource.k(context.getString(R.string.chat_wps_auth_failure, apiResult.errno))
        }
        viewModel.loadStateSource.k(false)
    }


}
