/*
 * Actions of the album create screen: rename an album by id, or add a new titled album for a user
 * or group.
 */
package unnamed;

public interface AlbumCreatePresenter {
    void renameAlbum(long albumId, String title);

    void addAlbum(Boolean isGroup, String targetId, String title);
}
