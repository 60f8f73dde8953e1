package unnamed;

public interface AlbumActions {
    void loadAlbums(String targetUid, boolean isGroup);

    void refreshAlbumLog(long albumId);
}
