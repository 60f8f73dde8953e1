/*
 * Feeds an audio download's transfer events into its AudioDownloadTask. Progress publishes the
 * percent cut down to an int (42.9 gives 42), a chunk marks the download a success and a data
 * event marks it a failure.
 */
package unnamed;

import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.wow.timeline.AudioDownloadTask;

public final class DownloadProgressCallback implements FileTransferListener {
    public final AudioDownloadTask task;

    public DownloadProgressCallback(AudioDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int flag, int progress, double percent) {
        task.publishProgress((int) percent);
    }

    @Override
    public void onData(int flag, byte[] data) {
        task.success = false;
    }

    @Override
    public void onChunk(int flag, byte[] chunk, double percent) {
        task.success = true;
    }
}
