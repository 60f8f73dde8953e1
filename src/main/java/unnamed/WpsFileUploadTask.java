package unnamed;

import android.util.Pair;

import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WRemoteFile;

/**
 * Uploads either the main file or its thumbnail from remoteFile2 as one background task.
 */
public final class WpsFileUploadTask extends RemoteFileTask {
    public final boolean useSecondaryServer;
    public final WRemoteFile remoteFile2;



    public WpsFileUploadTask(WRemoteFile fileAssistant,
                             RequestManager taskManager,
                             boolean useSecondaryServer,
                             WRemoteFile bean) {
        super(fileAssistant, taskManager);

        this.useSecondaryServer = useSecondaryServer;
        remoteFile2 = bean;
    }


    @Override
    public final Object doInBackground(Object[] params) {
        // Progress and failure are reported through the callback, so both methods return null.
        computeResult();
        return null;
    }

    @Override
    public final Pair computeResult() {
        // useSecondaryServer switches both the id and the local path to the thumbnail pair, so the
        // two always match.
        S3FileUtils.uploadWpsFile(useSecondaryServer ? remoteFile2.thumbFileId : remoteFile2.fileId, "uploadfile/", new IFileOperationCB() {
            @Override
            public void onSuccess(Object tag, int progress) {
                publishProgress(progress);
            }

            @Override
            public void onFailed(Object tag, int err, int http_code) {
                setFailed(err);
            }
        }, 0, useSecondaryServer ? remoteFile2.localThumbnailPath : remoteFile2.localPath, tag);

        return null;
    }
}
