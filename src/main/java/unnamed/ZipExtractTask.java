/*
 * Callable that returns ZipAssetLoader.loadFromZip for the stored ZipInputStream and file name.
 * The only constructor sets context to null, so the loader always receives a null context.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public final class ZipExtractTask implements Callable {
    public final Context context;
    public final String fileName;
    public final ZipInputStream zipInputStream;

    public ZipExtractTask(ZipInputStream zipInputStream, String str) {
        this.context = null;
        this.zipInputStream = zipInputStream;
        this.fileName = str;
    }

    @Override
    public final Object call() {
        return ZipAssetLoader.loadFromZip(this.context, this.zipInputStream, this.fileName);
    }
}
