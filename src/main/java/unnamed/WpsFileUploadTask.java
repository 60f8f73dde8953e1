package unnamed;

import android.util.Pair;

import org.weldabex.api.FileTransferListener;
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
        // two always match. The file goes up under its own id in "uploadfile/"; progress is
        // published, and the end (a failure as success false) finishes the task.
        String fileId = useSecondaryServer ? remoteFile2.thumbFileId : remoteFile2.fileId;
        S3FileUploader uploader = new S3FileUploader(S3FileUtils.appContext);
        uploader.uploadCallback = new FileTransferListener() {
            @Override
            public void onProgress(int flag, int progress, double percent) {
                publishProgress(new Integer[]{progress});
            }

            @Override
            public void onChunk(int flag, byte[] data, double total) {
                finish(null);
            }

            @Override
            public void onData(int flag, byte[] data) {
                shouldNotify = false;
                finish(null);
            }
        };
        uploader.uploadId = 0;
        uploader.inputFilePath = useSecondaryServer ? remoteFile2.localThumbnailPath : remoteFile2.localPath;
        String key = "uploadfile/" + fileId;
        uploader.upload2(fileId, key, false, new ExceptionConsumer(uploader, fileId, key, false));
        return null;
    }
}
