/*
 * Describes a readable stream source with a channel, an encryption flag and a key/value pair.
 */
package unnamed;

import java.io.InputStream;

public interface ImageSource {

    String channel();

    InputStream openStream();

    boolean isEncrypted();

    String key();

    String value();
}
