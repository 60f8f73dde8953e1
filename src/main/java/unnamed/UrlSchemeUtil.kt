/*
 * Holds one cipher transformation name: AES in ECB mode with PKCS5 padding.
 */
package unnamed

object UrlSchemeUtil {
    const val CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding"
}
