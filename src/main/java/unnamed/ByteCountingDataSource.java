/*
 * Wraps another UriDataSource and forwards every call to it. Along the way it keeps a running
 * total of bytes read and caches the URI and response headers from the latest open. open must run
 * before read for those cached values to describe the current request. None of these methods
 * resets bytesRead, so the count keeps growing across successive opens.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ByteCountingDataSource implements UriDataSource {
    public long bytesRead;
    public final UriDataSource upstream;
    public Map<String, List<String>> responseHeaders = Collections.emptyMap();
    public Uri uri = Uri.EMPTY;

    public ByteCountingDataSource(UriDataSource dataSource) {
        // getClass() throws NullPointerException on a null argument, so a null upstream fails here
        // at construction instead of on first use.
        dataSource.getClass();
        this.upstream = dataSource;
    }

    @Override // unnamed.UriDataSource
    public void addTransferListener(TransferListener2 transferListener2) {
        transferListener2.getClass();
        this.upstream.addTransferListener(transferListener2);
    }

    @Override // unnamed.UriDataSource
    public void close() throws IOException {
        this.upstream.close();
    }

    @Override // unnamed.UriDataSource
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override // unnamed.UriDataSource
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // unnamed.UriDataSource
    public long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        // Headers are cleared before delegating, so a failing upstream open leaves them empty
        // rather than holding the previous request's values; uri holds the requested URI until
        // then.
        this.responseHeaders = Collections.emptyMap();
        long jOpen = this.upstream.open(dataSpec);
        // After a successful open, the URI upstream reports replaces the requested one; a null
        // from upstream throws through getClass() before the fields are updated.
        Uri uri2 = this.upstream.getUri();
        uri2.getClass();
        this.uri = uri2;
        this.responseHeaders = this.upstream.getResponseHeaders();
        return jOpen;
    }

    @Override // unnamed.UriDataSource
    public int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.upstream.read(bArr, i, i2);
        // -1 marks end of input and must not be added, or the total would drop by one on every
        // exhausted read.
        if (i3 != -1) {
            this.bytesRead += i3;
        }
        return i3;
    }
}
