/*
 * Runs the D account login for AppViewModel3 and wraps it as a suspend lambda. The device token
 * and the key-app check are gathered on the caller's dispatcher before the switch to IO, and the
 * login result is handed to mutableCount.setLatest. DAccountLoginCoroutine only forwards its
 * stored arguments, and it does not use the scope or the completion it receives.
 */
package unnamed

import android.app.Application
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy

suspend fun AppViewModel3.loginByDAccount(
	account: String,
	password: String,
	token: String,
	buddy: Buddy
): Unit {
    // Only the login call runs on IO; its result reaches the observers of count afterwards.
    val deviceToken = repository.getDeviceToken(getApplication<Application>())
    val isKeyAppInstalled = DeviceUtils.isKeyAppInstalled(getApplication<Application>())
	mutableCount.setLatest(withContext(Dispatchers.IO) {loginWithDAccount(account, password, token, deviceToken, isKeyAppInstalled, buddy) })
}

class DAccountLoginCoroutine(
    private val viewModel: AppViewModel3,
    private val account: String,
    private val password: String,
    private val token: String,
    private val buddy: Buddy,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = viewModel.loginByDAccount(account, password, token, buddy)
}
