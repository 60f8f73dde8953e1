/*
 * Validates a server certificate chain for a hostname through the platform trust extensions and
 * returns the chain they produce. A CertificateException is rethrown as
 * SSLPeerUnverifiedException, with the original exception as its cause.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class AndroidCertChainCleaner(
    val trustManager: X509TrustManager,
    val extensions: X509TrustManagerExtensions
) : CertChainCleaner() {

    override fun clean(hostname: String, chain: List<X509Certificate>): List<X509Certificate> {
        val cs = chain.toTypedArray()
        return try {
            extensions.checkServerTrusted(cs, "RSA", hostname)
        } catch (e: CertificateException) {
            SSLPeerUnverifiedException(e.message).apply { initCause(e) }.run { throw this }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hash both use the identity of the trust manager, so two cleaners with the
        // same manager but different extensions compare equal.
        return other is AndroidCertChainCleaner && other.trustManager === this.trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(this.trustManager)
    }

}
