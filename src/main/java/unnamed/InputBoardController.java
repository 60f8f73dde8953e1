/*
 * What the chat input board asks of its host: restriction and recording checks, an offset, and
 * handlers for locations, photos, picked media, videos and voice.
 */
package unnamed;

public interface InputBoardController {
    boolean isRestricted();

    boolean isRecordBlocked();

    int getOffset();

    void refresh();

    void showNoPermission();

    void sendLocation(double latitude, double longitude);

    void showPhoto(boolean allowed, String path);

    void onMediaPicked(String path, String thumbPath);

    void sendVideo(String path, String thumbPath, boolean fromCamera);

    void onVoiceRecorded(int durationSeconds, String path);
}
