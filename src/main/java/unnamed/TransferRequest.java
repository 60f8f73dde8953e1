/*
 * Holds a transfer's URL, file name, content length and callback; subclasses implement onResult,
 * which may throw IOException.
 */
package unnamed;

import java.io.IOException;

public abstract class TransferRequest {
    public long contentLength;
    public String fileName;
    public String url;
    public ContentSource2 callback;

    public abstract void onResult(final String result, String file) throws IOException;
}
