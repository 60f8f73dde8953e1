package unnamed;

import android.os.AsyncTask;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WFile;

/**
 * Downloads a timeline document (from momentfile/) to its local path. It stands in the adapter's
 * downloadTasks under fileKey until it ends, so a second tap starts no second download; listener
 * shows its progress and its end.
 */
public final class DownloadDocTask extends AsyncTask<Void, Integer, Boolean> {
    public final TimelineDocAdapter owner;
    public final TimelineDocAdapter.FileViewHolder holder;
    public final WFile file;
    public final String fileKey;
    public TimelineDocAdapter.DownloadCallback listener;
    public boolean success;

    public DownloadDocTask(TimelineDocAdapter owner, TimelineDocAdapter.FileViewHolder holder, WFile file, String fileKey) {
        this.owner = owner;
        this.holder = holder;
        this.file = file;
        this.fileKey = fileKey;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        S3FileUtils.downloadFile(file.fileId, "momentfile/", new FileTransferListener() {
            @Override
            public void onProgress(int flag, int progress, double percent) {
                publishProgress(progress);
            }

            @Override
            public void onChunk(int flag, byte[] chunk, double percent) {
                success = true;
            }

            @Override
            public void onData(int flag, byte[] data) {
                success = false;
            }
        }, 0, file.localPath, null);
        return success;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        owner.downloadTasks.remove(fileKey);
        // A failed download leaves no partial file to be taken for the document later.
        if (!result) {
            FileUtils.deleteCacheFile(file.localPath);
        }
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
