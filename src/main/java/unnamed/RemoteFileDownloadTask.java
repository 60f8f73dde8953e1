/*
 * Downloads a remote file to its local path as a background task. The work starts from
 * doInBackground, and the transfer callback, not the return value, finishes the task.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WRemoteFile;

public final class RemoteFileDownloadTask extends RemoteFileTask {
    public final WRemoteFile remoteFile3;

    public RemoteFileDownloadTask(WRemoteFile remoteFile2, RequestManager requestManager, WRemoteFile remoteFile3) {
        super(remoteFile2, requestManager);
        this.remoteFile3 = remoteFile3;
        // The transfer's callback finishes the task once the file is written.
        this.finishOnReturn = false;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The Pair result is ignored and null is returned, since completion is signalled through
        // the callback.
        computeResult();
        return null;
    }

    @Override
    public final Pair computeResult() {
        Context context = S3FileUtils.appContext;
        // The file id selects the remote object, and localPath is where the download is written.
        S3FileUtils.downloadTransferFile(this.remoteFile3.fileId, new TaskWrapper(this, 8), this.remoteFile3.localPath);
        return null;
    }
}
