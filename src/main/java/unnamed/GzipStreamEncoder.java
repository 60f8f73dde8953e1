/*
 * Writes a content source gzip-compressed to an output stream. Closing the GZIPOutputStream writes
 * the gzip trailer, and the FlushOnCloseStream beneath it lets that close push every byte out
 * without closing the caller's stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipStreamEncoder implements ContentWriter {
    @Override
    public final void writeTo(ContentSource2 contentSource, OutputStream outputStream) throws IOException {
        FlushOnCloseStream flushOnCloseStream;
        flushOnCloseStream = new FlushOnCloseStream(outputStream);
        try (GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(flushOnCloseStream)) {
            contentSource.writeTo(gZIPOutputStream);
        }
    }
}
