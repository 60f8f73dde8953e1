/*
 * Byte sink contract in which write takes byteCount bytes from a Buffer2, alongside flush, close
 * and a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface OutputSink extends Closeable, Flushable {
    void write(Buffer2 source, long byteCount) throws IOException;

    @Override
    void close() throws IOException;

    Timeout timeout();

    @Override
    void flush() throws IOException;
}
