package unnamed;

import java.io.File;
import java.util.Locale;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;

/** A stamp of a stamp pack: its pack, its id in the pack and its place in the pack's order. */
public class Stamp {
    public int packId;
    public String stampId;
    public int weight;
    public int id;
    public String fileName;

    public String getLocalPath(boolean thumbnail) {
        String name = String.format(Locale.US, "stamp/images/%d/%s%s.png", packId, thumbnail ? "thumb_" : "", stampId);
        return new File(new File(FileUtils.rootDir, "/.cache/moji/"), name).getAbsolutePath();
    }

    /** Downloads the stamp suggestion config into the moji cache, where StampPanel reads it. */
    public static void fetchSuggestionConfig() {
        String key = "stamp/suggestion-config/suggestion_config.json";
        S3FileUtils.downloadStamp(key, null, new File(new File(FileUtils.rootDir, "/.cache/moji/"), key).getAbsolutePath());
    }

    public void download(boolean thumbnail, FileTransferListener listener) {
        String key = String.format(Locale.US, "stamp/images/%d/%s%s", packId, thumbnail ? "thumb_" : "", fileName);
        S3FileUtils.downloadStamp(key, listener, getLocalPath(thumbnail));
    }
}
