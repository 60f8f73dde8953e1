/*
 * Resource decoder for File inputs: canHandle accepts every input, and decode wraps the file in a
 * FileDataResource, ignoring the requested width, height and options.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileResourceDecoder implements ResourceDecoder2 {
    @Override
    public final DecodedResource decode(Object obj, int i, int i2, Options2 options2) throws IOException {
        File file = (File) obj;
        return new FileDataResource(file);
    }

    @Override
    public final boolean canHandle(Object obj, Options2 options2) throws IOException {
        File file = (File) obj;
        return true;
    }
}
