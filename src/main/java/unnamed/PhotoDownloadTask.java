/*
 * Downloads one photo of an ImageViewActivity in the background, chosen by the index given at
 * construction. doInBackground picks a storage directory from the activity's media type and
 * fetches the thumbnail and the full file only when their local copies are missing. Only the
 * full-file download gets a PhotoDownloadCallback. onPostExecute then removes the index from the
 * activity's downloadingIndexes and pendingDownloads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;
import org.weldabex.ui.ImageViewActivity;

public final class PhotoDownloadTask extends AsyncTaskBase {
    public final ImageViewActivity activity;
    public final int index;

    public PhotoDownloadTask(ImageViewActivity imageViewActivity, int index) {
        this.activity = imageViewActivity;
        this.index = index;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ImageViewActivity imageViewActivity = this.activity;
        int mediaType = imageViewActivity.mediaType;
        String photoDir;
        String thumbDir;
        // Media type -1 keeps full photos and thumbnails in separate profile folders. Every other
        // type uses one folder for both: 2, 3 and 4 map to their own folders, and anything else
        // falls back to uploadfile/.
        if (-1 == mediaType) {
            photoDir = "userprofile/photo/";
            thumbDir = "userprofile/thumbnail/";
        } else {
            if (2 == mediaType) {
                photoDir = "momentfile/";
            } else if (3 == mediaType) {
                photoDir = "task/";
            } else if (4 == mediaType) {
                photoDir = AlbumItem.Companion.s3Dir();
            } else {
                photoDir = "uploadfile/";
            }
            thumbDir = photoDir;
        }
        int position = this.index;
        WFile wFile = imageViewActivity.files.get(position);
        Logger2.info("ImageViewActivity", "#downloadPhoto, " + wFile);
        // The thumbnail is fetched only when a thumbnail path is set and nothing exists there yet;
        // an empty path skips it. No callback is passed for this download.
        if (!TextUtils.isEmpty(wFile.localThumbnailPath) && !new File(wFile.localThumbnailPath).exists()) {
            Logger2.info("ImageViewActivity", "#downloadPhoto, thumb path: " + wFile.localThumbnailPath + ", s3-dir: " + thumbDir);
            Context context = S3FileUtils.appContext;
            S3FileUtils.downloadFile(wFile.thumbFileId, thumbDir, null, position, wFile.localThumbnailPath, null);
        }
        // The full file has no empty-path check, so localPath must be non-null here, since new
        // File(null) throws NullPointerException.
        if (!new File(wFile.localPath).exists()) {
            Logger2.info("ImageViewActivity", "#downloadPhoto, path: " + wFile.localPath + ", s3-dir: " + photoDir);
            Context context = S3FileUtils.appContext;
            S3FileUtils.downloadFile(wFile.fileId, photoDir, new PhotoDownloadCallback(this, position, wFile), position, wFile.localPath, null);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        ImageViewActivity imageViewActivity = this.activity;
        // The index is boxed so that it is removed as a value, while pendingDownloads receives the
        // plain int.
        imageViewActivity.downloadingIndexes.remove(Integer.valueOf(this.index));
        imageViewActivity.pendingDownloads.remove(this.index);
    }
}
