/*
 * Exposes a disk file as a media source: length is read from the file on every call, the type is
 * fixed at construction, and consumeStream copies the whole file into a sink.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Logger;

public final class FileDataSource extends MediaSource {
    public final MediaType type;
    public final File file;

    public FileDataSource(MediaType type, File file) {
        this.type = type;
        this.file = file;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public MediaType getType() {
        return type;
    }

    @Override
    public void consumeStream(BufferedByteSink sink) throws IOException {
        Logger logger = IoUtil.logger;
        File file = this.file;
        ParamChecks.checkNotNull(file, "<this>");
        StreamSource source = new StreamSource(new FileInputStream(file), IoTimeout.NONE);
        try {
            sink.writeAll(source);
        } catch (Throwable t) {
            try {
                throw t;
            } finally {
                CloseUtil.closeFinally(source, t);
            }
        }
        CloseUtil.closeFinally(source, null);
    }
}
