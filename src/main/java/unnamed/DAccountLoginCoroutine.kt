package unnamed

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Buddy

suspend fun AppViewModel3.loginByDAccount(
	account: String,
	password: String,
	token: String,
	buddy: Buddy
): Unit {
    // Only the login call runs on IO. loginResult.setValue runs afterwards, so call this from the
    // main thread.
    val deviceToken = repository.getDeviceToken(getApplication<Application>())
    val isKeyAppInstalled = DeviceUtils.isKeyAppInstalled(getApplication<Application>())
	loginResult.setValue(withContext(Dispatchers.IO) {loginWithDAccount(account, password, token, deviceToken, isKeyAppInstalled, buddy) })
}
