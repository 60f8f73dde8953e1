/*
 * Opens a file as a ParcelFileDescriptor and closes it again, for use by a file data loader.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ParcelFileDescriptorFetcher2 implements FileDataLoader.DataOpener {
    @Override
    public final Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public final void close(Object obj) throws IOException {
        ((ParcelFileDescriptor) obj).close();
    }

    @Override
    public final Object openData(File file) throws FileNotFoundException {
        // The 268435456 flag is ParcelFileDescriptor.MODE_READ_ONLY; a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file, 268435456);
    }
}
