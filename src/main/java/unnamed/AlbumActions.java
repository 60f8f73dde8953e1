/*
 * Album operations for a chat: load the albums of a user or group, refresh one album's operation
 * log, and a send call that takes an album, its target and a notify flag.
 */
package unnamed;

import org.weldabex.api.Album;

public interface AlbumActions {
    void loadAlbums(String targetUid, boolean isGroup);

    void refreshAlbumLog(long albumId);

    void sendAlbum(Album album, boolean isGroup, String targetUid, boolean notify);
}
