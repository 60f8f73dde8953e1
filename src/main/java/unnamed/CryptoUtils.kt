/*
 * Returns the MD5 digest of a string's UTF-8 bytes as hex, two lowercase digits per byte.
 */
package unnamed

import java.security.MessageDigest

object CryptoUtils {
    @JvmStatic
    fun md5(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
