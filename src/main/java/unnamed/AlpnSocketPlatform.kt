/*
 * Configures ALPN on TLS sockets through the standard SSLParameters API and reads back the
 * negotiated protocol; the companion flag tells whether this API is available.
 */
package unnamed

import javax.net.ssl.SSLSocket

class AlpnSocketPlatform : PlatformHolder() {

    override fun configureTlsProtocols(
        socket: SSLSocket, hostname: String?, protocols: List<Protocol>
    ) {
        val sslParameters = socket.sslParameters
        val names = protocols
            .filter { it !== Protocol.HTTP_1_0 }
            .map { it.toString() }
            .toTypedArray()
        sslParameters.applicationProtocols = names
        // The sslParameters getter returns a copy, so the edited object must be set back for the
        // change to take effect.
        socket.sslParameters = sslParameters
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? = try {
        // An empty string means nothing was negotiated and maps to null.
        socket.applicationProtocol?.takeIf { it.isNotEmpty() }
    } catch (e: UnsupportedOperationException) {
        null
    }

    companion object {
        @JvmField
        val supportsAlpn =
            System.getProperty("java.specification.version")?.toIntOrNull()?.let { it >= 9 } ?: try {
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                true
            } catch (_: NoSuchMethodException) {
                false
            }
    }
}
