/*
 * A stamp pack entry for stamp history. It has fixed identity values, a name that ignores the
 * context, and no remote image or download. getPackImagePath writes both the plain and the blue
 * icon from bundled drawables into the profile photo directory when they are missing, then returns
 * the path the flag picks. getCacheKey builds keys from the pack id, colour flag and timestamp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.weldabex.api.FileTransferListener;

public final class StampHistoryEntry extends StampPack {
    public final Context appContext;

    public StampHistoryEntry(Context context) {
        this.hasCustomName = true;
        // The fixed id and the zero timestamp make getCacheKey always return
        // stamp_pack_2147483647_colored_0 or stamp_pack_2147483647_uncolored_0.
        this.packId = Integer.MAX_VALUE;
        this.defaultName = "Stamp History";
        this.serverTimestamp = 0L;
        this.appContext = context;
    }

    @Override
    public final String getPackName(Context context) {
        return this.defaultName;
    }

    @Override
    public final String getPackImageUrl(boolean z) {
        // The URL is empty, because the images come only from local files written in
        // getPackImagePath.
        return "";
    }

    @Override
    public final String getPackImagePath(boolean z) {
        String str = ImageFileUtils.getProfilePhotoDir() + "icon_28_common_expressions.png";
        // Each icon is decoded and saved only when its file is not yet a valid path, so later
        // calls just return the paths. Both files are checked whichever variant is asked for.
        if (!ImageFileUtils.isValidPath(str)) {
            Bitmap decodeResource = BitmapFactory.decodeResource(this.appContext.getResources(), Drawables.icon_28_common_expressions);
            ImageFileUtils.saveBitmap(decodeResource, str);
            // The bitmap is recycled once it is written to disk, which frees its pixel memory
            // straight away.
            decodeResource.recycle();
        }
        String str2 = ImageFileUtils.getProfilePhotoDir() + "icon_28_common_expressions_blue.png";
        if (!ImageFileUtils.isValidPath(str2)) {
            Bitmap decodeResource2 = BitmapFactory.decodeResource(this.appContext.getResources(), Drawables.icon_28_common_expressions_blue);
            ImageFileUtils.saveBitmap(decodeResource2, str2);
            decodeResource2.recycle();
        }
        // true selects the blue icon; false selects the plain one.
        if (z) {
            return str2;
        }
        return str;
    }

    @Override
    public final String getCacheKey(boolean z) {
        StringBuilder sb = new StringBuilder("stamp_pack_");
        sb.append(this.packId);
        sb.append("_");
        sb.append(z ? "colored" : "uncolored");
        sb.append("_");
        sb.append(this.serverTimestamp);
        return sb.toString();
    }

    /**
     * This does nothing and never calls the listener, since the cover images are produced locally.
     */
    @Override
    public final void downloadCover2(boolean z, FileTransferListener fileTransferListener) {
    }

    @Override
    public final boolean hasFailureMarker() {
        return false;
    }
}
