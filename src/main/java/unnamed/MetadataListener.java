/*
 * Callback contract for receiving a media3 Metadata object through onMetadata.
 */
package unnamed;

import androidx.media3.common.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
