/*
 * A FileOpener for InputStream data. open wraps the file in a FileInputStream, close closes that
 * stream, and getDataClass reports InputStream as the handled type.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileInputStreamFetcher implements FileLoader.FileOpener {
    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final Object open(File data) throws FileNotFoundException {
        // Throws FileNotFoundException when the file is missing, is a directory or cannot be
        // opened.
        return new FileInputStream(data);
    }

    @Override
    public final void close(Object closeable) throws IOException {
        ((InputStream) closeable).close();
    }
}
