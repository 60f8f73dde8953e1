/*
 * Opens a content URI read-only through a ContentResolver and hands out its ParcelFileDescriptor
 * as the fetched data. As a UriDataFetcher it supplies three hooks: getDataClass names the data
 * type, openData opens the URI, and close shuts the descriptor that openData returned.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A {@link UriDataFetcher} for {@link ParcelFileDescriptor}s.
 */
public final class ParcelFileDescriptorFetcher extends UriDataFetcher {
    public ParcelFileDescriptorFetcher(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }

    @Override
    public final Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public final void close(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    @Override
    public final Object openData(ContentResolver contentResolver, Uri uri)
            throws FileNotFoundException {
        AssetFileDescriptor assetFd = contentResolver.openAssetFileDescriptor(uri, "r");
        // A null descriptor from the resolver is turned into a FileNotFoundException that carries
        // the URI.
        if (assetFd == null) {
            throw new FileNotFoundException(DispatchAdapter.appendUri(uri, "FileDescriptor is null for: "));
        }
        // Only the inner ParcelFileDescriptor is returned, so any start offset or length held by
        // the asset descriptor is not passed on.
        return assetFd.getParcelFileDescriptor();
    }
}
