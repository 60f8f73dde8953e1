/*
 * Turns an incoming URL scheme into a numeric type and an optional uid, and publishes them as a
 * Pair2 on resultSource. It gives up early on a null URI, when the user is not logged in, or when
 * a PIN lock screen is the current activity. With PIN lock on, it waits first. A "Plugin" host
 * gives type 4. Otherwise a token query parameter is decrypted into a uid, which must match a
 * buddy that is not deleted before the host and first path segment choose type 2, 3 or 0.
 */
package unnamed

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.me.PinCodeLockActivity
import org.garrorio.wowtalkbiz.me.PinGestureLockActivity

suspend fun StartViewModel.checkUrlScheme(uri: Uri?) {
    if (uri == null) return
    val context = getApplication<Application>()
    // 要求登录了wowtalk才进行后续的解析.
    AppPreferences.getInstance(context)
    if (!AppPreferences.isLoggedIn()) return
    if (AppPreferences.isPinCodeOn()) {
        try {
            // The wait happens before currentActivity is read, so a lock screen that appears
            // during it is caught by the check below.
            delay(500) // 等500ms
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; any other failure of the wait
            // is only logged.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Throws ClassCastException if the application is not a WeldaBexApplication.
    context as WeldaBexApplication
    val currentActivity = WeldaBexApplication.currentActivity
    if (currentActivity is PinCodeLockActivity || currentActivity is PinGestureLockActivity) {
        // 当应用处于PIN码锁定界面时，不处理URL Scheme.
        return
    }
    var uid: String? = null
    val token = uri.getQueryParameter("token")
    val type: Int
    // The host is compared ignoring case, so type 4 wins before any token is looked at.
    if (uri.host.equals("Plugin", true)) {
        type = 4
    } else if (!TextUtils.isEmpty(token)) {
        //
        // 从token解密出uid
        //
        val key = AppPreferences.getInstance(context).getUrlSchemeKey()
        // Turns "_" back into "+" before Base64 decoding, for example "ab_c" becomes "ab+c".
        val encrypted = token.replace("_", "+")
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(
                key.lowercase(Locale.getDefault()).toByteArray(),
                0,
                key.lowercase(Locale.getDefault()).length
            )
            // The MD5 digest is formatted as 32 hex characters, and its first 16 characters become
            // a 16-byte AES key.
            val hash = String.format("%032x", BigInteger(1, digest.digest()))
            val aesKey = if (hash.length > 16) TextUtils.substring(hash, 0, 16) else hash
            val spec = SecretKeySpec(aesKey.toByteArray(), "AES")
            val cipher = Cipher.getInstance(UrlSchemeUtil.CIPHER_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, spec)
            uid = String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)))
        } catch (e: Exception) {
            // 解密失败时uid保持为null
        }
        // An empty decrypted string is treated like a failed decryption, so later checks only have
        // to handle null.
        uid = if (TextUtils.isEmpty(uid)) null else uid

        //
        // UID无效时，type为1。
        //
        if (!TextUtils.isEmpty(uid)) {
            val b: Buddy? = repository.getBuddy(uid)
            if (b != null && !b.hasDeleted) {
                val arrString = uri.host
                val pathSegments = uri.pathSegments
                type = if (pathSegments.size > 0) {
                    val moduleName = pathSegments[0]
                    // Unlike the "Plugin" check, these host and segment comparisons are
                    // case-sensitive, so "MemberList" falls through to 0.
                    if (arrString.equals("memberlist")) {
                        if (moduleName.equals("profile")) 2 else 0
                    } else if (arrString.equals("chatlist") && moduleName.equals("chatroom")) {
                        3
                    } else {
                        0
                    }
                } else {
                    0
                }
            } else {
                type = 1
            }
        } else {
            type = 1
        }
    } else {
        type = 0
    }
    // uid is still null for type 4 and for a URL with no token.
    resultSource.setValue(Pair2(type, uid))
}
