package unnamed

import kotlin.Triple

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import kotlin.coroutines.Continuation

/**
 * The default login that LoginTask2 launches in the view model's scope: company, user and
 * password go to the server with the device id. On success the account is saved and
 * loginSucceeded fires; otherwise the form is freed and loginFailure carries (err_no, allowed
 * password errors, password errors so far).
 */
class LoginSubmitBlock(
    private val viewModel: LoginViewModel,
    private val companyId: String,
    private val username: String,
    private val password: String,
    private val deviceUuid: String,
    @Suppress("unused") private val keyAppInstalled: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val buddy = Buddy()
        val result = viewModel.repository.login(companyId, username, password, deviceUuid, true, buddy)
        val errno = result.first
        if (errno == 0) {
            viewModel.repository.saveAccountSP(companyId, AppPreferences.getUid())
            viewModel.loginSucceeded.setLatest(true)
        } else {
            Logger2.warn("LoginSubmitBlock", "#login, errno $errno")
            viewModel.loginState.setLatest(LoginState.LOGIN_NOT)
            viewModel.loginFailure.setLatest(Triple(errno, result.second, result.third))
        }
    }
}

/** The AD login asks the server for the company's sign-in page first (getADLoginURL). */
fun LoginViewModel.startAdLogin(companyId: String, employeeNo: String) {
    viewModelScope.launch { getADLoginURL(companyId, employeeNo) }
}

suspend fun LoginViewModel.getADLoginURL(companyId: String, employeeNo: String) {
    val result = repository.getADLoginUrl(companyId, employeeNo)
    if (result.first == 0 && !result.second.isNullOrEmpty()) {
        nestedPair.setLatest(Pair2(Pair2(companyId, employeeNo), Pair2(result.second, result.third)))
    } else {
        loginState.setLatest(LoginState.LOGIN_NOT)
        loginFailure.setLatest(Triple(result.first, 0, 0))
    }
}
