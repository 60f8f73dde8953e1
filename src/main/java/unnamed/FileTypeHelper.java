/*
 * Picks the one attachment a timeline post is shown with: the first file in photos that is an
 * image, video, document or audio, checked in that order for each file. A post with no such file
 * but a location gives LOCATION, else NONE.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import org.weldabex.api.Moment;
import org.weldabex.api.WFile;

public final class FileTypeHelper {

    public enum FileType { NONE, PHOTO, VIDEO, DOC, AUDIO, LOCATION }

    public static Pair<FileType, WFile> getAttachment(Moment moment) {
        // Files of none of the four kinds are skipped, so a later file can still match; LOCATION
        // and NONE carry a null file.
        if (moment.photos != null) {
            for (WFile file : moment.photos) {
                if (file.isImage()) {
                    return new Pair<>(FileType.PHOTO, file);
                }
                if (file.isVideo()) {
                    return new Pair<>(FileType.VIDEO, file);
                }
                if (file.isDocument()) {
                    return new Pair<>(FileType.DOC, file);
                }
                if (file.isAudio()) {
                    return new Pair<>(FileType.AUDIO, file);
                }
            }
        }
        if (!TextUtils.isEmpty(moment.location)) {
            return new Pair<>(FileType.LOCATION, null);
        }
        return new Pair<>(FileType.NONE, null);
    }
}
