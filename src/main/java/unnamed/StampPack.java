package unnamed;

import org.weldabex.api.FileTransferListener;

import java.io.File;

/**
 * A stamp pack as the app keeps it: the pack data and files of {@link FavoriteItem}, plus whether
 * its stamps are to be fetched and whether it is deleted. Callers reach the files under these
 * names too.
 */
public class StampPack extends FavoriteItem {

    /** The pack's stamps are to be fetched from the server (need_get_stamps). */
    public boolean needGetStamps;
    /** The pack is removed from the user's packs (is_deleted). */
    public boolean isDeleted;

    public String getFailureFlagPath() {
        return getFailureFilePath();
    }

    public File getDir() {
        return getImageDir();
    }

    public void downloadCover(boolean isColored, FileTransferListener listener) {
        downloadCover2(isColored, listener);
    }

    /** A pack that is not deleted. */
    public boolean isAvailable() {
        return !isDeleted;
    }

    /** A pack from the server (a positive id). */
    public boolean isSupported() {
        return packId > 0;
    }
}
