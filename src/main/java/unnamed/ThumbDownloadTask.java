/*
 * Downloads a photo's thumbnail from momentfile/ into its local thumbnail path. The listener calls
 * finish with TRUE from onChunk or FALSE from onData, and onPostExecute refreshes the activity's
 * photo views only for TRUE.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WPhoto;

public final class ThumbDownloadTask extends AsyncTaskBase<Void, Void, Boolean> {
    public final CreateTimelineActivity activity;
    public final WPhoto photo;

    public ThumbDownloadTask(CreateTimelineActivity activity, WPhoto photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        S3FileUtils.downloadFile(photo.thumbFileId, "momentfile/", new FileTransferListener() {
            @Override
            public void onChunk(int flag, byte[] chunk, double percent) {
                finish(Boolean.TRUE);
            }

            @Override
            public void onProgress(int flag, int progress, double percent) {
            }

            @Override
            public void onData(int flag, byte[] data) {
                finish(Boolean.FALSE);
            }
        }, 0, photo.localThumbnailPath, null);
        return Boolean.FALSE;
    }

    @Override
    public void onPostExecute(Boolean downloaded) {
        // Comparing with Boolean.TRUE.equals treats null the same as false.
        if (Boolean.TRUE.equals(downloaded)) {
            activity.refreshPhotoViews(photo);
        }
    }
}
