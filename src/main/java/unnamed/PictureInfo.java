package unnamed;

import android.net.Uri;

/**
 * One picture of the gallery picker and whether it is chosen.
 */
public final class PictureInfo {
    public Uri uri;
    public boolean selected;

    @Override
    public String toString() {
        return "PictureInfo(uri=" + uri + ", selected=" + selected + ")";
    }
}
