package unnamed;

import java.io.IOException;

/**
 * <p>
 * An abstract class for message content.
 * </p>
 * 
 */
public abstract class ContentBody implements ContentSource {

    public final MediaTypeValue contentType;

    /**
     * -1 means the length has not been computed yet.
     */
    public long contentLength = -1L;

    /**
     * Initializes content type using Content-Type specified.
     * 
     * @param mimeType
     *            The Content-Type to use, may be {@code null}.
     */
    public ContentBody(final String mimeType) {
        this.contentType = mimeType != null ? new MediaTypeValue(mimeType) : null;
    }

    @Override
    public final long getLength() throws IOException {
        // A computed length is cached; a result of -1 is stored as -1, so the check runs again
        // next call.
        if (contentLength == -1L) {
            long len = -1L;
            // Measuring writes the whole content, which is costly and is why the result is cached.
            if (isEmpty()) {
                final CountingStream buf = new CountingStream();
                try {
                    writeTo(buf);
                    len = buf.count;
                } finally {
                    buf.close();
                }
            }
            contentLength = len;
        }
        return this.contentLength;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Returns the Content-Type specified on construction.
     * 
     * @return String mime type, may be {@code null}.
     */
    @Override
    public final String getType() {
        return contentType == null ? null : contentType.format();
    }
}
