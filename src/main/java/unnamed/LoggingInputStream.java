/*
 * Wraps a stream and copies each byte read into a LogBuffer built from the given level and limit,
 * closing that buffer before the wrapped stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.logging.Level;

public final class LoggingInputStream extends FilterInputStream {
    public final LogBuffer logBuffer;

    public LoggingInputStream(FilterInputStream filterInputStream, java.util.logging.Level level,
                              int limit) {
        super(filterInputStream);
        this.logBuffer = new LogBuffer(level, limit);

    }

    @Override
    public final void close() throws IOException {
        this.logBuffer.close();
        super.close();
    }

    @Override
    public final int read() throws IOException {
        // The result goes to the buffer as returned, including -1 at end of stream.
        int ret = super.read();
        logBuffer.write(ret);
        return ret;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int ret = super.read(buffer, offset, length);
        // End of stream (-1) and zero-byte reads add nothing to the buffer.
        if (ret > 0) {
            logBuffer.write(buffer, offset, ret);
        }
        return ret;
    }
}
