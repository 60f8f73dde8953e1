/*
 * Sends an "album_rm" event for one album to the web server when run, using the owner id, access
 * token and notify flag fixed at construction.
 */
package unnamed;

import org.weldabex.api.WebServerIF;

public final class DeleteAlbumPhotoTask implements Runnable {
    public final String accessToken;
    public final long albumId;
    public final String ownerId;
    public final boolean notifyFlag;

    public DeleteAlbumPhotoTask(String ownerId, String accessToken, boolean notifyFlag, long albumId) {
        this.albumId = albumId;
        this.ownerId = ownerId;
        this.accessToken = accessToken;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public final void run() {
        WebServerIF webServerIF = WebServerIF.getInstance2(AppContext.getContext());
        String str = this.accessToken;
        long j = this.albumId;
        String ownerId = this.ownerId;
        int iReturnResultCode = webServerIF.postAlbumEvent(j, ownerId, "album_rm", str, this.notifyFlag);
        // Zero counts as success; any other result code is only logged with the album id, not
        // thrown or retried.
        if (iReturnResultCode != 0) {
            Logger2.log("M5", "sendMessageOfDeleteAlbumPhoto failure, albumId " + j + ", errno " + iReturnResultCode);
        }
    }
}
