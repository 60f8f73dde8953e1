/*
 * A content body backed by one input stream: openStream returns the same stream each time, length
 * starts at -1 and retryable starts false until callers set them.
 */
package unnamed;

import java.io.InputStream;

public final class StreamBody extends StreamContentBody {
    public boolean retryable;
    public long length = -1;
    public final InputStream stream;

    public StreamBody(String mimeType, ContentInputStream is) {
        super(mimeType);
        this.stream = is;
    }

    @Override
    public final long getLength() {
        return length;
    }

    @Override
    public final InputStream openStream() {
        return this.stream;
    }

    @Override
    public final boolean isRetryable() {
        return this.retryable;
    }

    @Override
    public final void setType(String type) {
        this.contentType = type;
    }
}
