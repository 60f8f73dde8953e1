/*
 * Describes one stamp pack, keyed by packId, and turns that id into a remote image key, a local
 * cache path and a cache key. downloadCover2 uses the first two to fetch a cover image into the
 * local cache. Marker files named "complete." or "failure." plus packId in the pack's image folder
 * report download status. Three timestamps decide whether the pack needs refreshing. equals and
 * hashCode use packId alone, so two items for the same pack collapse to one in sets and map keys
 * whatever their other fields hold.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;

import java.io.File;
import java.util.Locale;

public class FavoriteItem {
    public int packId;
    public int tier;
    public int stampCount;
    public String defaultName;
    public boolean hasCustomName;
    public long serverTimestamp;
    public long localTimestamp;
    public long updateTimestamp;

    public boolean isSelected = false;

    /**
     * A positive count means some bytes arrived. Zero or a negative value is read as nothing
     * downloaded by hasDownloaded.
     */
    public long downloadedBytes;

    public boolean isLocked;

    public boolean isPaid;

    /**
     * The same isColored flag picks both the remote key and the local file, so colored and plain
     * covers stay in separate subfolders. The listener passed in receives the transfer callbacks,
     * and the cache key is only logged.
     */
    public void downloadCover2(boolean isColored, final FileTransferListener fileTransferListener) {
        Logger2.e("StampPackage", "#downloadCover(Stamp), " + getCacheKey(isColored));
        Context context = S3FileUtils.appContext;
        S3FileUtils.downloadStamp(getPackImageUrl(isColored), fileTransferListener, getPackImagePath(isColored));
    }

    public final File getImageDir() {
        // For packId 7 this is rootDir/.cache/moji/stamp/images/7. The marker files and the cover
        // subfolders all live under it.
        return new File(new File(FileUtils.rootDir, "/.cache/moji/"), String.format(Locale.getDefault(), "stamp/images/%d", packId));
    }

    public final String getFailureFilePath() {
        // For packId 7 this resolves to .../stamp/images/7/failure.7. hasFailureMarker checks for
        // this exact file.
        return new File(getImageDir(), "failure." + packId).getAbsolutePath();
    }

    public final boolean hasDownloaded() {
        return downloadedBytes > 0;
    }

    public final boolean isDownloadComplete() {
        // File.listFiles returns null when the folder is missing or cannot be read, so a pack
        // whose folder was never created counts as not complete. It is complete only when at least
        // one entry passes the PrefixFilter built from "complete." plus packId.
        File[] listFiles = getImageDir().listFiles(new PrefixFilter("complete." + packId));
        return listFiles != null && listFiles.length > 0;
    }

    public boolean hasFailureMarker() {
        return DispatchAdapter.fileExists(getFailureFilePath());
    }

    /**
     * A localized resource is used only when hasCustomName is set and packId is 1 to 20.
     * Otherwise, for example packId 21, resourceId stays 0 and defaultName is returned, as it is
     * whenever hasCustomName is false.
     */
    public String getPackName(Context context) {
        int resourceId = 0;
        if (hasCustomName) {
            switch (packId) {
                case 1:
                    resourceId = R.string.stamp_pack_name_1;
                    break;
                case 2:
                    resourceId = R.string.stamp_pack_name_2;
                    break;
                case 3:
                    resourceId = R.string.stamp_pack_name_3;
                    break;
                case 4:
                    resourceId = R.string.stamp_pack_name_4;
                    break;
                case 5:
                    resourceId = R.string.stamp_pack_name_5;
                    break;
                case 6:
                    resourceId = R.string.stamp_pack_name_6;
                    break;
                case 7:
                    resourceId = R.string.stamp_pack_name_7;
                    break;
                case 8:
                    resourceId = R.string.stamp_pack_name_8;
                    break;
                case 9:
                    resourceId = R.string.stamp_pack_name_9;
                    break;
                case 10:
                    resourceId = R.string.stamp_pack_name_10;
                    break;
                case 11:
                    resourceId = R.string.stamp_pack_name_11;
                    break;
                case 12:
                    resourceId = R.string.stamp_pack_name_12;
                    break;
                case 13:
                    resourceId = R.string.stamp_pack_name_13;
                    break;
                case 14:
                    resourceId = R.string.stamp_pack_name_14;
                    break;
                case 15:
                    resourceId = R.string.stamp_pack_name_15;
                    break;
                case 16:
                    resourceId = R.string.stamp_pack_name_16;
                    break;
                case 17:
                    resourceId = R.string.stamp_pack_name_17;
                    break;
                case 18:
                    resourceId = R.string.stamp_pack_name_18;
                    break;
                case 19:
                    resourceId = R.string.stamp_pack_name_19;
                    break;
                case 20:
                    resourceId = R.string.stamp_pack_name_20;
                    break;
            }
            return resourceId != 0 ? context.getString(resourceId) : defaultName;
        }
        return defaultName;
    }

    public String getPackImageUrl(boolean isColored) {
        // Locale.US keeps the digits ASCII in the remote key. For packId 7 this gives
        // "stamp/coloredpackimages/7/7.png" when colored and "stamp/packimages/7/7.png" when not.
        if (isColored) {
            return String.format(Locale.US, "stamp/coloredpackimages/%d/%d.png", packId, packId);
        }
        return String.format(Locale.US, "stamp/packimages/%d/%d.png", packId, packId);
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) is false without a null check.
        if (!(obj instanceof FavoriteItem)) {
            return false;
        }
        return packId == ((FavoriteItem) obj).packId;
    }

    @Override
    public final int hashCode() {
        // Returns packId so that items equal under equals always share a hash.
        return packId;
    }

    public String getPackImagePath(boolean isColored) {
        String format;
        File file = new File(FileUtils.rootDir, "/.cache/moji/");
        if (isColored) {
            format = "stamp/images/%d/%s/%d.png";
        } else {
            format = "stamp/images/%d/%s/%d.png";
        }
        // For packId 7 and isColored false this yields
        // rootDir/.cache/moji/stamp/images/7/packimages/7.png, inside the folder returned by
        // getImageDir.
        return new File(file, String.format(Locale.getDefault(), format, new Object[]{Integer.valueOf(packId), isColored ? "coloredpackimages" : "packimages", Integer.valueOf(packId)})).getAbsolutePath();
    }

    public String getCacheKey(boolean isColored) {
        StringBuilder sb = new StringBuilder();
        // For packId 3, colored, with serverTimestamp 100, the key is "stamp_pack_3_colored_100".
        // A new server timestamp therefore gives a new key.
        sb.append("stamp_pack_").append(packId).append("_");
        return sb.append(isColored ? "colored" : "uncolored").append("_").append(serverTimestamp).toString();
    }

    public boolean needsUpdate() {
        // True when the local copy is older than either the update time or the server time. With
        // local 5, update 8 and server 4, the result is true.
        return this.localTimestamp < this.updateTimestamp || this.localTimestamp < this.serverTimestamp;
    }

}
