/*
 * Mutable holder with public fields for an id, key, names, extension, timestamp, Uri and a copied
 * flag.
 */
package unnamed;

import android.net.Uri;

public final class DownloadRecord {
    public int id;
    public String uniqueKey;
    public String name;
    public String extension;
    public String fileName;
    public long timestamp;
    public Uri uri;
    public boolean copied;
}
