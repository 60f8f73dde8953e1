/*
 * Opens a content URI as a read-only AssetFileDescriptor through the superclass's
 * ContentResolver-and-Uri fetch cycle, closes it afterwards, and reports AssetFileDescriptor as
 * its data type.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileDescriptorFetcher2 extends UriDataFetcher {
    @Override
    public final Object open(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        AssetFileDescriptor openAssetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // The resolver can return null, so callers get either a descriptor or a
        // FileNotFoundException that names the URI.
        if (openAssetFileDescriptor != null) {
            return openAssetFileDescriptor;
        }
        throw new FileNotFoundException(DispatchAdapter.appendUri(uri, "FileDescriptor is null for: "));
    }

    /**
     * obj must be the descriptor returned by open, or the cast fails.
     */
    @Override
    public final void close(Object obj) throws IOException {
        ((AssetFileDescriptor) obj).close();
    }

    @Override
    public final Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    public AssetFileDescriptorFetcher2(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }
}
