/*
 * Times out a socket: newTimeoutException supplies a SocketTimeoutException with message
 * "timeout", chained to any cause, and closeSocket closes the wrapped socket. Failures to close
 * are logged as warnings instead of thrown. An AssertionError is logged only when ToastUtils
 * classes it as ignorable and is rethrown otherwise.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * An asynchronous call timeout that times out sockets.
 */
public final class SocketAsyncTimeout extends TimeoutWatchdog {
    
    public final Socket socket;
    
    /**
     * @param socket The socket to put a timeout on
     */
    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }
    
    @Override
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        // A null cause leaves the exception with no cause set.
        if (!(cause == null)) ioe.initCause(cause);
        return ioe;
    }
    
    @Override
    public final void closeSocket() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            OkioLogHolder.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            if (ToastUtils.isIgnorableAssertion(e)) {
                OkioLogHolder.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
                return;
            }
            throw e;
        }
    }
}
