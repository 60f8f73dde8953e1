/*
 * Relays a photo download's progress and completion to the ImageViewActivity held by task. Each
 * update goes through runOnUiThread, so widgets change on the main thread whichever thread the
 * transfer reports from. onData signals completion without passing the bytes on, and chunks are
 * ignored.
 */
package unnamed;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WFile;
import org.weldabex.ui.ImageViewActivity;

public final class PhotoDownloadCallback implements FileTransferListener {
    public final PhotoDownloadTask task;
    public final int position;
    public final WFile file;

    public PhotoDownloadCallback(PhotoDownloadTask task, int position, WFile file) {
        this.task = task;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onChunk(int flag, byte[] chunk, double percent) {
    }

    @Override
    public void onProgress(int flag, int progress, double percent) {
        ImageViewActivity activity = task.activity;
        activity.runOnUiThread(() -> activity.progressBar.setProgress(progress));
    }

    @Override
    public void onData(int flag, byte[] data) {
        ImageViewActivity activity = task.activity;
        activity.runOnUiThread(activity::onPhotoDownloaded);
    }
}
