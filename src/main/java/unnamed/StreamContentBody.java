/*
 * Turns a subclass-supplied InputStream into a ContentSource: each writeTo opens a new stream,
 * copies it to the output and flushes, and getType returns the contentType field.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamContentBody implements ContentSource {
    public boolean closeAfter = true;
    public String contentType;

    public StreamContentBody(String contentType) {
        setType(contentType);
    }

    public abstract InputStream openStream() throws IOException;

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        // closeAfter, true by default, is passed to copyStream; flush runs only after the copy
        // returns.
        SharedUtils.copyStream(openStream(), outputStream, this.closeAfter);
        outputStream.flush();
    }

    @Override
    public final String getType() {
        return this.contentType;
    }

    public abstract void setType(String type);
}
