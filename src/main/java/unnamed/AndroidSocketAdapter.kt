/*
 * Adapts Android platform TLS sockets: support is checked through SSLSockets, ALPN is offered only
 * on API 29 and later when Platform allows it, and protocols are written into the socket and read
 * back from it.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun isSupportedSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

    override val isAlpnSupported: Boolean
        get() {
            return Platform.isAlpnSupported && Build.VERSION.SDK_INT >= 29
        }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(socket: SSLSocket): String? {
        val alpnResult = socket.applicationProtocol
        return alpnResult?.takeIf { it != "" }
    }

    @SuppressLint("NewApi")
    override fun setProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        try {
            enableSessionTickets(sslSocket)

            with(sslSocket.sslParameters) {
                applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
                // The edited parameters must be assigned back to the socket, because the getter
                // hands out a separate SSLParameters object.
                sslSocket.sslParameters = this
            }
        } catch (e: IllegalArgumentException) {
            // A platform argument error surfaces as an IOException, so callers handle setup
            // failures as one type.
            throw IOException("Android internal error", e)
        }
    }
}
