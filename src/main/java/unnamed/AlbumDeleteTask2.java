/*
 * Deletes an album when subscribed and emits a single result code before completing. removeAlbum
 * is called with the album id first. Only if it returns 0 and deleteOnServer is true does
 * postAlbumEvent send album_del with the id, name, extra string and force flag; that call's code
 * then replaces the emitted one. A non-zero removal code skips the event and is emitted unchanged.
 */
package unnamed;

import org.weldabex.api.Album;
import org.weldabex.api.WebServerIF;

public final class AlbumDeleteTask2 implements Callable3<Integer> {
    public final MediaUploadPresenter presenter;
    public final Album album;
    public final boolean deleteOnServer;
    public final String extra;
    public final boolean force;

    public AlbumDeleteTask2(MediaUploadPresenter mediaUploadPresenter, Album album, boolean z, String str, boolean z2) {
        this.presenter = mediaUploadPresenter;
        this.album = album;
        this.deleteOnServer = z;
        this.extra = str;
        this.force = z2;
    }

    @Override
    public final void subscribe(CreateObservable.Emitter<Integer> emitter) {
        MediaUploadPresenter mediaUploadPresenter = this.presenter;
        mediaUploadPresenter.getClass();
        Album album = this.album;
        long albumId = album.albumId;
        mediaUploadPresenter.dataStore.getClass();
        int removeAlbum = WebServerIF.getInstance2(AppContext.getContext()).removeAlbum(albumId);
        if (removeAlbum == 0 && this.deleteOnServer) {
            long albumId2 = album.albumId;
            String title = album.name;
            removeAlbum = WebServerIF.getInstance2(AppContext.getContext()).postAlbumEvent(albumId2, title, "album_del", this.extra, this.force);
        }
        emitter.onNext(removeAlbum);
        emitter.onComplete();
    }
}
