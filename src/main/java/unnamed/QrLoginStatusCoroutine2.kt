/*
 * Runs the QR login status check on the IO dispatcher and publishes its string result.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun qrLoginStatusCoroutine2(viewModel: SmsViewModel) {
    val result = withContext(Dispatchers.IO) { QrLoginStatusCoroutine(2, null).invoke(this, null) as String }
    viewModel.qrLoginStatus.value = result
}
