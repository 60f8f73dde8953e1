/*
 * Opens a named asset from an AssetManager as an InputStream for the AssetFetcher base class,
 * which receives the asset path in its constructor and calls close2 to release the stream.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetStreamFetcher extends AssetFetcher {
    public AssetStreamFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final void close2(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    @Override // unnamed.AssetFetcher
    public final Object open(AssetManager assetManager, String str) throws IOException {
        // The stream is opened fresh on each call and is left open until close2 is invoked on it.
        return assetManager.open(str);
    }
}
