/*
 * Readable data source opened from a DataSpec, exposing response headers, current Uri and transfer
 * listeners; Factory creates instances.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface UriDataSource extends Readable {

    interface Factory {
        UriDataSource createDataSource();
    }

    long open(DataSpec dataSpec) throws IOException;

    void close() throws IOException;

    Map<String, List<String>> getResponseHeaders();

    Uri getUri();

    void addTransferListener(TransferListener2 transferListener);
}
