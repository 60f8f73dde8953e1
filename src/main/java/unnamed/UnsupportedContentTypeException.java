/*
 * IOException for a response whose content type is not text, XML or +xml, keeping the MIME type
 * and URL that caused it.
 */
package unnamed;

import java.io.IOException;

public final class UnsupportedContentTypeException extends IOException {
    public final String mimeType;
    public final String url;

    public UnsupportedContentTypeException(String mimeType, String url) {
        super("Unhandled content type. Must be text/*, application/xml, or application/*+xml");
        this.mimeType = mimeType;
        this.url = url;
    }

    @Override
    public final String toString() {
        // Appends the MIME type and URL to the standard message; a null field prints as "null".
        return super.toString() + ". Mimetype=" + this.mimeType + ", URL=" + this.url;
    }
}
