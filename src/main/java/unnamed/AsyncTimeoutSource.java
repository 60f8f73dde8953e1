/*
 * Wraps a readable source so that each read and close runs inside an enter/exit window of a
 * timeout guard. If the guard reports on exit that it timed out, an IOException from the source is
 * replaced by the guard's timeout exception. A call that otherwise succeeded then fails with a
 * timeout exception that has no cause. Checked exceptions leave both methods without being
 * declared, through sneakyThrow.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class AsyncTimeoutSource implements ReadableSource {
    public final AsyncTimeoutGuard timeout;
    public final ReadableSource source;

    public AsyncTimeoutSource(StreamTimeoutGuard timeout, StreamSource source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override
    public final long read(SinkBuffer sink, long byteCount) {
        try {
            ReadableSource source = this.source;
            AsyncTimeoutGuard timeout = this.timeout;
            timeout.enter();
            long read;
            try {
                try {
                    read = source.read(sink, byteCount);
                } catch (IOException e) {
                    // exit returns true when the window timed out, and the original IOException
                    // then becomes the cause of the timeout exception.
                    throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable e) {
                // Any throwable from the inner block passes through here, rethrown IOExceptions
                // included, so exit runs on every failing path before the error propagates.
                timeout.exit();
                throw e;
            }
            // A read that timed out but still returned bytes fails here, and the byte count is
            // lost.
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
            return read;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            Closeable source = this.source;
            AsyncTimeoutGuard timeout = this.timeout;
            timeout.enter();
            try {
                try {
                    source.close();
                } catch (IOException e) {
                    throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable e) {
                timeout.exit();
                throw e;
            }
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final TimeoutSpec timeout() {
        return timeout;
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.source(" + source + ")";
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
