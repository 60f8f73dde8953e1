/*
 * Prepares a batch of picked images for an album and emits them as one list. Each path string is
 * parsed as a Uri and run through MediaInputHelper.preparePhoto with the default and thumbnail
 * limits. Each result becomes a WPhoto for albumId with status -2.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;

public final class MediaSender implements Callable3<ArrayList<WPhoto>> {
    public final ArrayList<String> mediaList;
    public final MediaInputHelper mediaInputHelper;
    public final Long albumId;

    public MediaSender(ArrayList<String> mediaList, MediaInputHelper mediaInputHelper, Long albumId) {
        this.mediaList = mediaList;
        this.mediaInputHelper = mediaInputHelper;
        this.albumId = albumId;
    }

    @Override
    public void subscribe(CreateObservable.Emitter<ArrayList<WPhoto>> emitter) {
        ArrayList<WPhoto> photos = new ArrayList<>();
        for (String path : mediaList) {
            WFile photo = mediaInputHelper.preparePhoto(null, Uri.parse(path), PhotoLimit.DEFAULT_PHOTO_LIMIT, PhotoLimit.THUMB_LIMIT, true);
            // A path for which preparePhoto returns null is skipped, so the list can be shorter
            // than mediaList, or empty.
            if (photo != null) {
                WPhoto wPhoto = new WPhoto();
                wPhoto.albumId = albumId;
                wPhoto.localPath = photo.localPath;
                wPhoto.localThumbnailPath = photo.localThumbnailPath;
                wPhoto.status = -2;
                // Extension and MIME type come from the prepared local path, not the source Uri.
                wPhoto.setExtension(FileUtils.getExtension(wPhoto.localPath));
                wPhoto.mimeType = FileUtils.getMimetype2(wPhoto.localPath);
                photos.add(wPhoto);
            }
        }
        emitter.onNext(photos);
        emitter.onComplete();
    }
}
