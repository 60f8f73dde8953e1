/*
 * Content source with no body. It has no type and zero length, and it reports itself empty.
 * Writing it sends no bytes and only flushes the given stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class EmptyBody implements ContentSource {
    @Override
    public final String getType() {
        return null;
    }

    @Override
    public final long getLength() throws IOException {
        return 0;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void writeTo(OutputStream output) throws IOException {
        output.flush();
    }
}
