/*
 * Builds a channel's storage folder path; Uri.encode escapes slashes inside the id.
 */
package unnamed;

import android.net.Uri;

public final class PttStorage {
    private PttStorage() {
    }

    public static String folderFor(String channelId) {
        return "ptt/" + Uri.encode(channelId) + "/";
    }
}
