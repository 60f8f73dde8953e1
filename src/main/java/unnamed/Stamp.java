package unnamed;

import java.io.File;
import java.util.Locale;

/** A stamp of a stamp pack: its pack, its id in the pack and its place in the pack's order. */
public class Stamp {
    public int packId;
    public String stampId;
    public int weight;

    public String getLocalPath(boolean thumbnail) {
        String name = String.format(Locale.US, "stamp/images/%d/%s%s.png", packId, thumbnail ? "thumb_" : "", stampId);
        return new File(new File(FileUtils.rootDir, "/.cache/moji/"), name).getAbsolutePath();
    }
}
