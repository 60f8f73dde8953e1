/*
 * Runnable that posts one "album_add" event to the web-server API, sending the album id, remark,
 * item id and sync flag captured at construction; the API instance is looked up from the album
 * manager's context only when run executes.
 */
package unnamed;

import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotoManager;

public final class AlbumAddTask implements Runnable {
    public final AlbumPhotoManager album;
    public final long albumId;
    public final String itemId;
    public final String remark;
    public final boolean sync;

    public AlbumAddTask(AlbumPhotoManager albumPhotoManager, long j, String str, String str2, boolean z) {
        this.album = albumPhotoManager;
        this.albumId = j;
        this.itemId = str;
        this.remark = str2;
        this.sync = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebServerIF.getInstance2(this.album.context).postAlbumEvent(this.albumId, this.remark, "album_add", this.itemId, this.sync);
    }
}
