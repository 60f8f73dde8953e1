/*
 * Wraps an output stream in a buffer whose close pushes buffered bytes through, leaving the caller
 * in charge of closing the wrapped stream.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FlushOnCloseStream extends BufferedOutputStream {
    public FlushOnCloseStream(OutputStream outputStream) {
        super(outputStream);
    }

    // Only flushes, so the wrapped stream stays open.
    @Override
    public final void close() throws IOException {
        // A flush failure on close is swallowed, so close never throws.
        try {
            flush();
        } catch (IOException unused) {
        }
    }
}
