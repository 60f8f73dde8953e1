/*
 * Handles a failed composition load given as a Throwable. Socket, closed-channel, interrupted-IO,
 * protocol, SSL, unknown-host and unknown-service failures are logged as warnings. Any other
 * throwable is rethrown inside an IllegalStateException.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class CompositionLoadFailureListener implements ResultCallback2 {
    @Override
    public final void onResult(Object obj) {
        // The argument must be a Throwable; anything else fails here with ClassCastException.
        Throwable th = (Throwable) obj;
        CompositionLoadFailureListener defaultListener = LottieAnimationView.u;
        ThreadLocal threadLocalCache = RenderUtils.threadLocalCache;
        // Network failures are only logged; anything else is a parse error.
        if (!(th instanceof SocketException) && !(th instanceof ClosedChannelException)
                && !(th instanceof InterruptedIOException) && !(th instanceof ProtocolException)
                && !(th instanceof SSLException) && !(th instanceof UnknownHostException)
                && !(th instanceof UnknownServiceException)) {
            // The original throwable is kept as the cause, so its stack trace survives the
            // rethrow.
            throw new IllegalStateException("Unable to parse composition", th);
        }
        LogHelper.warning("Unable to load composition.", th);
    }
}
