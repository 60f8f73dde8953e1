/*
 * An IOException that wraps a cause and keeps only the headers; the data spec, URI and byte count
 * are accepted but not stored.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ug0 extends IOException {
    public final Map<String, List<String>> b;

    public ug0(
        DA dataSpec, Uri resolvedUri, Map<String, List<String>> headers, long byteCount, Exception exception) {
        super(exception);
        this.b = headers;
    }
}
