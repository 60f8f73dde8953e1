/*
 * Opens a named asset as an AssetFileDescriptor through AssetManager.openFd and closes it again.
 * It fills in the open, close and data-class methods declared by AssetFetcher, and passes the
 * manager and path given to the constructor up to that superclass.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

public final class AssetFileDescriptorFetcher extends AssetFetcher {
    @Override // unnamed.AssetFetcher
    public final void close3(Object obj) throws IOException {
        ((AssetFileDescriptor) obj).close();
    }

    @Override // unnamed.AssetFetcher
    public final Object openData(AssetManager assetManager, String str) throws IOException {
        // openFd reports failure by throwing an IOException, for example when the asset is stored
        // compressed, and that exception propagates to the caller.
        return assetManager.openFd(str);
    }

    public AssetFileDescriptorFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override // unnamed.AssetFetcher
    public final Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }
}
