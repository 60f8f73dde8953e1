package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * After a failed AD sign-in request the login screen looks for the login banner of the company
 * that was entered again (LoginViewModel.checkLoginBanner); the banner's state comes back through
 * bannerHidden or the banner broadcast.
 */
class LoginBannerStatusJob(
    private val viewModel: LoginViewModel,
    private val companyId: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.checkLoginBanner(companyId)
    }
}
