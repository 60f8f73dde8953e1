package unnamed;

import java.util.ArrayList;

import org.weldabex.ui.MediaInputHelper;

/**
 * Receives upload results, playback progress and picked media paths.
 */
public interface MediaInputCallback {

    void onUploadFinished(String id, String mediaId, boolean success, long backupType);

    void onPlaybackProgress(int progressPercentage, long id);

    void onMediaPicked(long id, ArrayList<String> outputFileRelativePath, MediaInputHelper mediaInputHelper);
}
