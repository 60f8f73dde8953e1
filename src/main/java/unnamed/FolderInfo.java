package unnamed;

import android.net.Uri;

/**
 * One picture folder (a media-store bucket) of the gallery picker, with the uri of its newest
 * picture as its cover. Folders are equal when they are the same bucket.
 */
public final class FolderInfo {
    public int id;
    public long bucketId;
    public String name;
    public Uri uri;

    @Override
    public boolean equals(Object o) {
        return o instanceof FolderInfo && ((FolderInfo) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(bucketId);
    }

    @Override
    public String toString() {
        return "FolderInfo(bucketId=" + bucketId + ", name=" + name + ", uri=" + uri + ")";
    }
}
