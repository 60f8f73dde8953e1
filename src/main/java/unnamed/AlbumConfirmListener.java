/*
 * Confirm action for an album. It records the album id on AlbumListActivity as currentAlbumKey,
 * then opens the picture folder chooser. It always returns null.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;
import org.weldabex.api.Album;

public final class AlbumConfirmListener implements ResultSupplier<Object> {
    public final AlbumListActivity owner;
    public final Album album;

    public AlbumConfirmListener(AlbumListActivity owner, Album album) {
        this.owner = owner;
        this.album = album;
    }

    @Override
    public Object getResult() {
        // The id is stored on the owner before the chooser opens, so it is already set by the time
        // the chooser returns.
        owner.currentAlbumKey = album.albumId;
        ChoosePicFolderActivity.launch(1, 1000, null, owner, false, false, false);
        return null;
    }
}
